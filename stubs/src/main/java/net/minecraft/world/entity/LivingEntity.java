// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type) {
        super(type);
    }
}
