// Stand-in for Minecraft's BaseSpawner: spawns each tick, with no delay, randomness or player range.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BaseSpawner {
    private final EntityType type;
    private final int spawnCount = 4;

    public BaseSpawner(EntityType type) {
        this.type = type;
    }

    public void serverTick(ServerLevel level, BlockPos pos) {
        for (int i = 0; i < spawnCount; i++) if (!level.tryAddFreshEntityWithPassengers(new Entity(type))) return;
    }

    /**
     * Saves and loads nothing here; Minecraft's spawner keeps its delay and spawn data.
     */
    public void save(ValueOutput output) {}

    public void load(Level level, BlockPos pos, ValueInput input) {}
}
