/*
 * Hooks the placement callback shared by all blocks so that a spawner placed by a player, on the
 * server, gets its player-placed flag set.
 */
package io.github.evvelio.ageingspawners.mixin;

import io.github.evvelio.ageingspawners.SpawnerAge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Marks spawners placed by a player.
@Mixin(Block.class)
public abstract class BlockMixin {

    @Inject(method = "setPlacedBy", at = @At("HEAD"))
    private void ageingspawners$placedByPlayer(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack usedStack, CallbackInfo ci) {
        // The client is skipped because counting and saving happen on the server.
        if (!level.isClientSide() && placer instanceof Player
                && level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner) {
            ((SpawnerAge) spawner.getSpawner()).ageingspawners$setPlayerPlaced(true);
            // Marks the block entity dirty so that the flag is written with the spawner's save
            // data.
            spawner.setChanged();
        }
    }
}
