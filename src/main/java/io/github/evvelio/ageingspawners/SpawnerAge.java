package io.github.evvelio.ageingspawners;

/** Duck interface exposing the per-spawner age state added by the Ageing Spawners mixins. */
public interface SpawnerAge {
    /**
     * Counted spawns so far, compared against AgeingSpawners.maxSpawns.
     */
    int ageingspawners$spawned();

    void ageingspawners$setSpawned(int spawned);

    boolean ageingspawners$playerPlaced();

    void ageingspawners$setPlayerPlaced(boolean playerPlaced);
}
