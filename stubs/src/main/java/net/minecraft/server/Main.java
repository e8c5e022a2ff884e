// Stand-in for the Minecraft server's start: places one spawner and ticks it.
package net.minecraft.server;

import io.github.evvelio.ageingspawners.SpawnerAge;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.storage.ValueOutput;

public final class Main {
    public static void main(String[] args) {
        if (args.length != 3 || !args[2].matches("\\d{1,9}")) {
            System.err.println("usage: net.minecraft.server.Main <entity type id> <player|world> <ticks>");
            System.exit(2);
        }
        EntityType type = BuiltInRegistries.ENTITY_TYPE.register(args[0], new EntityType());
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        SpawnerBlockEntity spawner = new SpawnerBlockEntity(type);
        level.setBlock(pos, spawner);
        if (args[1].equals("player")) new Block().setPlacedBy(level, pos, null, new Player(null), null);
        for (int tick = 1, ticks = Integer.parseInt(args[2]); tick <= ticks; tick++) {
            spawner.getSpawner().serverTick(level, pos);
            boolean gone = level.getBlockEntity(pos) == null;
            if (!gone) {
                // Saved and loaded into a fresh block entity, as a chunk unload and reload do.
                ValueOutput saved = new ValueOutput();
                spawner.getSpawner().save(saved);
                // This happens after every tick, while the game does so only when the chunk is
                // saved and later loaded again.
                level.setBlock(pos, spawner = new SpawnerBlockEntity(type));
                spawner.getSpawner().load(level, pos, saved);
            }
            SpawnerAge age = (SpawnerAge) spawner.getSpawner();
            System.out.printf("tick %d: %d counted spawns, player-placed %b, %d entities%s%n", tick, age.ageingspawners$spawned(),
                    age.ageingspawners$playerPlaced(), level.getAllEntities().size(), gone ? ", spawner gone" : "");
            if (gone) break;
        }
    }
}
