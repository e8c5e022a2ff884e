// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    /**
     * The type is whatever is passed, so null gives a null type; Minecraft's Player always uses
     * EntityType.PLAYER.
     */
    public Player(EntityType type) {
        super(type);
    }
}
