// Stand-in for Minecraft's SpawnerBlockEntity: holds the spawner of a spawner block.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BaseSpawner;

public class SpawnerBlockEntity extends BlockEntity {
    private final BaseSpawner spawner;

    public SpawnerBlockEntity(EntityType type) {
        spawner = new BaseSpawner(type);
    }

    public BaseSpawner getSpawner() {
        return spawner;
    }
}
