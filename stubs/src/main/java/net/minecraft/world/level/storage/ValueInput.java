// Stand-in for Minecraft's ValueInput: saved values read by key.
package net.minecraft.world.level.storage;

public interface ValueInput {
    int getIntOr(String key, int def);

    boolean getBooleanOr(String key, boolean def);
}
