/*
 * Holds the mod's shared static settings and decides, for each spawned entity, how many counted
 * spawns a spawner may make. loadConfig reads the properties file, hands it to load, which parses
 * every key with a default into the static fields and writes normalised values back into the same
 * Properties, and then loadConfig stores them to disk. maxSpawns reads those fields at spawn time,
 * and a result of -1 means the spawn is not counted. Until loadConfig runs, the field defaults
 * below apply.
 */
package io.github.evvelio.ageingspawners;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AgeingSpawners {
    public static final String MOD_ID = "ageingspawners";
    public static final Logger LOGGER = LoggerFactory.getLogger("Ageing Spawners");

    public enum Mode { WHITELIST, BLACKLIST }

    public static boolean enabled = true;
    public static Mode mode = Mode.BLACKLIST;
    public static boolean playerPlacedOnly = false;
    public static int whitelistMaxSpawnCount = 20;
    public static int blacklistMaxSpawnCount = 20;
    /**
     * Maps an entity id to its own limit, where 0 means the entry gave no usable count and
     * whitelistMaxSpawnCount is used instead.
     */
    public static final Map<String, Integer> whitelist = new HashMap<>();
    public static final List<String> blacklist = new ArrayList<>();

    private AgeingSpawners() {}

    /**
     * Looks the entity up by its registry id. In BLACKLIST mode a listed id gives -1 and any other
     * gives blacklistMaxSpawnCount. In WHITELIST mode an unlisted id gives -1 and a listed one
     * gives its own count, or the shared count when that is 0. With the defaults,
     * "minecraft:pig;5" yields 5 and "minecraft:zombie" yields 20.
     */
    public static int maxSpawns(Entity entity) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
        if (mode == Mode.BLACKLIST) return blacklist.contains(id) ? -1 : blacklistMaxSpawnCount;
        Integer max = whitelist.get(id);
        return max == null ? -1 : (max > 0) ? max : whitelistMaxSpawnCount;
    }

    /**
     * The file is rewritten after loading, so a missing file is recreated with defaults. On a read
     * error, keys not read take their defaults and the file is kept.
     */
    public static void loadConfig(Path configDir) {
        Path file = configDir.resolve("ageingspawners.properties");
        Properties props = new Properties();
        // A missing file leaves props empty, so load fills in every default and the write below
        // creates the file.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                props.load(reader);
            } catch (IOException e) {
                LOGGER.warn("Could not read {}, using defaults", file, e);
                load(props);
                return;
            }
        }
        load(props);
        try {
            // The config directory may not exist yet, and newBufferedWriter does not create parent
            // directories.
            Files.createDirectories(configDir);
            try (Writer writer = Files.newBufferedWriter(file)) {
                // Properties.store puts '#' before each comment line and adds a date line. The
                // order of keys in the file follows the Properties table.
                props.store(writer, """
                        Ageing Spawners. spawnerMode: BLACKLIST (every mob ages spawners except the blacklist) or WHITELIST (only listed mobs do).
                        whitelist: comma-separated 'modid:entity' or 'modid:entity;count', e.g. minecraft:pig;5,minecraft:zombie
                        blacklist: comma-separated 'modid:entity'. playerPlacedOnly: only spawners placed by a player age.""");
            }
        } catch (IOException e) {
            LOGGER.warn("Could not write {}", file, e);
        }
    }

    /**
     * Boolean.parseBoolean gives false for anything but "true" in any case, so "enabled=yes" turns
     * the mod off. The mode name is matched case-insensitively, and an unknown name falls back to
     * BLACKLIST.
     */
    public static void load(Properties props) {
        enabled = Boolean.parseBoolean(props.getProperty("enabled", "true").trim());
        try {
            mode = Mode.valueOf(props.getProperty("spawnerMode", "BLACKLIST").trim().toUpperCase());
        } catch (IllegalArgumentException ignored) {
            mode = Mode.BLACKLIST;
        }
        playerPlacedOnly = Boolean.parseBoolean(props.getProperty("playerPlacedOnly", "false").trim());
        // A negative count becomes 0, and a non-number or out-of-range value falls back to 20.
        whitelistMaxSpawnCount = positive(props.getProperty("whitelistMaxSpawnCount", "20"), 20);
        blacklistMaxSpawnCount = positive(props.getProperty("blacklistMaxSpawnCount", "20"), 20);
        // The collections are cleared first so that a reload replaces the lists instead of merging
        // with them.
        whitelist.clear();
        for (String entry : props.getProperty("whitelist", "").split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) continue;
            String[] parts = entry.split(";");
            // For "minecraft:pig;5" the key is "minecraft:pig" with 5. Both "minecraft:pig;x" and
            // "minecraft:pig;-3" store 0, and parts after a second ';' are ignored. A repeated id
            // keeps its last entry.
            whitelist.put(parts[0].trim(), parts.length > 1 ? positive(parts[1], 0) : 0);
        }
        blacklist.clear();
        for (String entry : props.getProperty("blacklist", "").split(",")) {
            if (!entry.trim().isEmpty()) blacklist.add(entry.trim());
        }
        // write normalised values back so the file always shows the committed state
        props.setProperty("enabled", Boolean.toString(enabled));
        props.setProperty("spawnerMode", mode.name());
        props.setProperty("playerPlacedOnly", Boolean.toString(playerPlacedOnly));
        props.setProperty("whitelistMaxSpawnCount", Integer.toString(whitelistMaxSpawnCount));
        props.setProperty("blacklistMaxSpawnCount", Integer.toString(blacklistMaxSpawnCount));
        // The two lists are written back as the raw text that was read, so an absent key becomes
        // an empty one.
        props.setProperty("whitelist", props.getProperty("whitelist", ""));
        props.setProperty("blacklist", props.getProperty("blacklist", ""));
    }

    /**
     * Trims and parses the value, then clamps it at 0. For example "  7 " gives 7, "-2" gives 0,
     * and "abc" or a number beyond the int range gives def.
     */
    private static int positive(String value, int def) {
        try {
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
