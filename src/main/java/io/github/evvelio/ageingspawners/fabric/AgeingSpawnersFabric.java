/*
 * Fabric entry point that loads, normalises and rewrites the config from Fabric's config directory
 * when the mod initialises.
 */
package io.github.evvelio.ageingspawners.fabric;

import io.github.evvelio.ageingspawners.AgeingSpawners;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class AgeingSpawnersFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        AgeingSpawners.loadConfig(FabricLoader.getInstance().getConfigDir());
    }
}
