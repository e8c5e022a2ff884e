/*
 * Gives every BaseSpawner a spawn counter and a player-placed flag, exposes them through
 * SpawnerAge, and saves both with the spawner under their own keys. In serverTick it wraps each
 * entity add. After a successful add, and only when ageing applies, it counts the spawn against
 * the limit from AgeingSpawners.maxSpawns and removes the spawner block once that limit is
 * reached. BlockMixin sets the flag when a player places a spawner.
 */
package io.github.evvelio.ageingspawners.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import io.github.evvelio.ageingspawners.AgeingSpawners;
import io.github.evvelio.ageingspawners.SpawnerAge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BaseSpawner.class)
public abstract class BaseSpawnerMixin implements SpawnerAge {

    @Unique
    private int ageingspawners$spawned;
    @Unique
    private boolean ageingspawners$playerPlaced;

    @Override
    public int ageingspawners$spawned() {
        return ageingspawners$spawned;
    }

    @Override
    public void ageingspawners$setSpawned(int spawned) {
        this.ageingspawners$spawned = spawned;
    }

    @Override
    public boolean ageingspawners$playerPlaced() {
        return ageingspawners$playerPlaced;
    }

    @Override
    public void ageingspawners$setPlayerPlaced(boolean playerPlaced) {
        this.ageingspawners$playerPlaced = playerPlaced;
    }

    /**
     * The real add runs first, so failed adds are never counted. The result passes through
     * unchanged unless the spawner reaches its limit.
     */
    @WrapOperation(
            method = "serverTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;tryAddFreshEntityWithPassengers(Lnet/minecraft/world/entity/Entity;)Z")
    )
    private boolean ageingspawners$count(ServerLevel level, Entity entity, Operation<Boolean> original, @Local(argsOnly = true) BlockPos pos) {
        boolean added = original.call(level, entity);
        // Nothing is counted when the mod is disabled, or when playerPlacedOnly is on and this
        // spawner was not placed by a player.
        if (!added || !AgeingSpawners.enabled || (AgeingSpawners.playerPlacedOnly && !ageingspawners$playerPlaced)) return added;
        // Only count spawns made by the spawner block entity at this position.
        if (!(level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner) || spawner.getSpawner() != (BaseSpawner) (Object) this) return added;
        // There is one counter for all entity types, and each spawn compares it with the limit of
        // the entity just spawned.
        int max = AgeingSpawners.maxSpawns(entity);
        if (max < 0) return added;
        ageingspawners$spawned++;
        // Marks the block entity dirty so that the new count is saved with the chunk.
        spawner.setChanged();
        // Removes the spawner on the spawn that reaches the limit. With a limit of 20, the 20th
        // counted spawn removes it, and the spawned entity stays; false ends the tick.
        if (ageingspawners$spawned >= max) level.removeBlock(pos, false);
        return ageingspawners$spawned < max;
    }

    @Inject(method = "save", at = @At("RETURN"))
    private void ageingspawners$save(ValueOutput output, CallbackInfo ci) {
        output.putInt("AgeingSpawnersSpawned", ageingspawners$spawned);
        output.putBoolean("AgeingSpawnersPlayerPlaced", ageingspawners$playerPlaced);
    }

    @Inject(method = "load", at = @At("RETURN"))
    private void ageingspawners$load(Level level, BlockPos pos, ValueInput input, CallbackInfo ci) {
        // Spawners saved without these keys start with a count of 0 and are treated as not
        // player-placed.
        ageingspawners$spawned = input.getIntOr("AgeingSpawnersSpawned", 0);
        ageingspawners$playerPlaced = input.getBooleanOr("AgeingSpawnersPlayerPlaced", false);
    }
}
