// Stand-in for Minecraft's ServerLevel: holds its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    /**
     * Always accepts here; Minecraft refuses an entity whose UUID is already in the level.
     */
    public boolean tryAddFreshEntityWithPassengers(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return entities;
    }
}
