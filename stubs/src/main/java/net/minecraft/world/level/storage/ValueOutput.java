// Stand-in for Minecraft's ValueOutput: values saved by key, which read back as a ValueInput.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

public class ValueOutput implements ValueInput {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public int getIntOr(String key, int def) {
        return values.get(key) instanceof Integer value ? value : def;
    }

    public boolean getBooleanOr(String key, boolean def) {
        return values.get(key) instanceof Boolean value ? value : def;
    }
}
