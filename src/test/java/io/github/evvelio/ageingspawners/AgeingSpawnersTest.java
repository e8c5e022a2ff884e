/*
 * Checks the mod end to end on the stubbed game: each test feeds properties text to
 * AgeingSpawners, places a spawner for a freshly registered entity id at POS, ticks it and reads
 * the count that the woven spawner exposes through SpawnerAge. The stub spawner adds four entities
 * a tick, so counts step by four until a limit or a refused spawn stops them. Settings live in
 * static fields of AgeingSpawners, so each test loads them before it places anything.
 */
package io.github.evvelio.ageingspawners;

import static org.junit.jupiter.api.Assertions.*;

import io.github.evvelio.ageingspawners.fabric.AgeingSpawnersFabric;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.Test;

// The agent in pom.xml wove the mixins and ran the entrypoint.
class AgeingSpawnersTest {
    static final BlockPos POS = new BlockPos(0, 0, 0);
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty level; place and
     * tick use whatever this field holds at the time they run.
     */
    ServerLevel level = new ServerLevel();
    SpawnerBlockEntity spawner;

    static Properties read(String text) throws IOException {
        Properties props = new Properties();
        props.load(new StringReader(text));
        return props;
    }

    /**
     * Returns the parsed Properties after load has seen them, so a test can compare them with the
     * file the mod writes.
     */
    static Properties config(String text) throws IOException {
        Properties props = read(text);
        AgeingSpawners.load(props);
        return props;
    }

    /**
     * Each call registers a new EntityType under id and replaces the block entity at POS, so an
     * earlier spawner is then no longer the one at POS. The cast relies on the woven BaseSpawner
     * implementing SpawnerAge.
     */
    SpawnerAge place(String id) {
        spawner = new SpawnerBlockEntity(BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType()));
        level.setBlock(POS, spawner);
        return (SpawnerAge) spawner.getSpawner();
    }

    /**
     * Returns the running count after the last tick, not just the spawns of these ticks.
     */
    int tick(SpawnerAge age, int ticks) {
        for (int i = 0; i < ticks; i++) ((BaseSpawner) age).serverTick(level, POS);
        return age.ageingspawners$spawned();
    }

    static void placeBy(Level level, LivingEntity placer) {
        new Block().setPlacedBy(level, POS, null, placer, null);
    }

    @Test
    void modStartWritesDefaultsThenNormalisesPresentValues() throws IOException {
        Path file = Path.of("config", "ageingspawners.properties");
        Files.deleteIfExists(file);
        new AgeingSpawnersFabric().onInitialize();
        // The file written when none exists must match what load makes of empty text.
        assertEquals(config(""), read(Files.readString(file)));
        Files.writeString(file, "spawnerMode=whitelist\nwhitelistMaxSpawnCount=-3\nwhitelist=minecraft:pig;5");
        new AgeingSpawnersFabric().onInitialize();
        assertEquals(Map.of("minecraft:pig", 5), AgeingSpawners.whitelist);
        // -3 comes back as 0 and whitelist as WHITELIST, so the rewritten file holds the
        // normalised values.
        assertEquals(config("spawnerMode=WHITELIST\nwhitelistMaxSpawnCount=0\nwhitelist=minecraft:pig;5"), read(Files.readString(file)));
    }

    @Test
    void blacklistModeAgesOtherMobsUntilTheLimitRemovesTheSpawner() throws IOException {
        config("blacklist=minecraft:bat");
        SpawnerAge pig = place("minecraft:pig");
        // Four ticks of four spawns give 16; the fifth reaches the default limit of 20 and the
        // spawner is removed from POS, leaving all 20 entities in the level.
        assertEquals(16, tick(pig, 4));
        assertEquals(20, tick(pig, 1));
        assertNull(level.getBlockEntity(POS));
        assertEquals(20, level.getAllEntities().size());
        // bat is blacklisted, so its spawner counts nothing.
        assertEquals(0, tick(place("minecraft:bat"), 10));
    }

    @Test
    void whitelistModeAgesOnlyListedMobsWithTheirLimits() throws IOException {
        config("spawnerMode=WHITELIST\nwhitelist=minecraft:pig;5, minecraft:zombie");
        // The 5th spawn removes it and ends the tick.
        assertEquals(5, tick(place("minecraft:pig"), 2));
        // zombie has no limit of its own and stops at 20; the sixth tick finds no spawner at POS
        // and adds nothing to the count.
        assertEquals(20, tick(place("minecraft:zombie"), 6));
        // cow is not listed, so it is never aged.
        assertEquals(0, tick(place("minecraft:cow"), 10));
    }

    @Test
    void disabledAgesNothing() throws IOException {
        config("enabled=false");
        assertEquals(0, tick(place("minecraft:pig"), 5));
    }

    @Test
    void playerPlacedOnlyAgesOnlySpawnersAServerSidePlayerPlaced() throws IOException {
        config("playerPlacedOnly=true");
        SpawnerAge age = place("minecraft:pig");
        // Neither a non-player placer nor a player on a client-side level marks the spawner; only
        // the later server-side player does, and one tick then counts 4.
        placeBy(level, new LivingEntity(null));
        Level client = new Level(true);
        client.setBlock(POS, spawner);
        placeBy(client, new Player(null));
        assertEquals(0, tick(age, 1));
        placeBy(level, new Player(null));
        assertEquals(4, tick(age, 1));
    }

    @Test
    void saveAndLoadKeepTheCountAndFlag() throws IOException {
        config("");
        SpawnerAge age = place("minecraft:pig");
        placeBy(level, new Player(null));
        tick(age, 2);
        // Two ticks counted 8 with the player flag set; these go into saved before the empty load
        // clears them.
        ValueOutput saved = new ValueOutput();
        ((BaseSpawner) age).save(saved);
        // Saved without the keys: 0 and not player-placed.
        ((BaseSpawner) age).load(level, POS, new ValueOutput());
        assertEquals("0 false", age.ageingspawners$spawned() + " " + age.ageingspawners$playerPlaced());
        ((BaseSpawner) age).load(level, POS, saved);
        assertEquals("8 true", age.ageingspawners$spawned() + " " + age.ageingspawners$playerPlaced());
    }

    @Test
    void refusedSpawnsAndStraySpawnersAreNotCounted() throws IOException {
        config("");
        // Every spawn is refused, and the stub spawner stops at the first refusal, so nothing is
        // counted.
        level = new ServerLevel() {
            @Override
            public boolean tryAddFreshEntityWithPassengers(Entity entity) {
                return false;
            }
        };
        assertEquals(0, tick(place("minecraft:pig"), 1));
        level = new ServerLevel();
        SpawnerAge stray = place("minecraft:pig");
        // A second spawner now sits at POS, so ticking the first one counts nothing.
        place("minecraft:pig");
        assertEquals(0, tick(stray, 1));
    }

    @Test
    void configRulesAndFallbacks() throws IOException {
        // An unknown mode falls back to BLACKLIST and a bad number to 20; in a whitelist entry
        // only the first number after the id counts, and a missing or bad one gives 0.
        config("spawnerMode=SOMETHING\nblacklistMaxSpawnCount=x\nwhitelist=a;3;9,b;y\nblacklist=c");
        assertEquals(AgeingSpawners.Mode.BLACKLIST, AgeingSpawners.mode);
        assertEquals(20, AgeingSpawners.blacklistMaxSpawnCount);
        assertEquals(Map.of("a", 3, "b", 0), AgeingSpawners.whitelist);
        // A later load replaces the lists rather than merging into them.
        config("whitelist=d\nblacklist=e\nenabled=false");
        assertEquals(Map.of("d", 0), AgeingSpawners.whitelist);
        assertEquals(List.of("e"), AgeingSpawners.blacklist);
        // A folder in the file's place can be neither read nor written.
        AgeingSpawners.loadConfig(Files.createDirectories(Path.of("bad", "ageingspawners.properties")).getParent());
        // enabled was false from the last config, so true shows that a failed load resets settings
        // to their defaults.
        assertTrue(AgeingSpawners.enabled);
    }
}
