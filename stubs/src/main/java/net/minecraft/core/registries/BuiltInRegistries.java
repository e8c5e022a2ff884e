// Stand-in for Minecraft's BuiltInRegistries: entity types by id, "namespace:path".
package net.minecraft.core.registries;

import java.util.HashMap;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>();

    public static final class Registry<T> extends HashMap<T, String> {
        /**
         * An id given twice just maps another value here; Minecraft rejects a duplicate key.
         */
        public T register(String id, T value) {
            put(value, id);
            return value;
        }

        public String getKey(T value) {
            return get(value);
        }
    }
}
