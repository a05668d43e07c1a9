// Stand-in for Minecraft's DynamicRegistryManager: a world's registries, by registry key.
package net.minecraft;

import java.util.Map;

public class class_5455 {
    private final Map<class_7924, class_2378<?>> registries =
            Map.of(class_7924.field_41265, new class_2378<class_1887>((Object[]) class_1893.values()));

    @SuppressWarnings("unchecked")
    public <T> class_2378<T> method_30530(class_7924 key) {
        return (class_2378<T>) registries.get(key);
    }
}
