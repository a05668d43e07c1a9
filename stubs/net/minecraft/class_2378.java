// Stand-in for Minecraft's Registry: its entries, looked up by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<Object, class_6880.class_6883<T>> entries = new HashMap<>();

    public class_2378(Object... keys) {
        for (Object key : keys) {
            entries.put(key, new class_6880.class_6883<>(key));
        }
    }

    public Optional<class_6880.class_6883<T>> method_40264(Object key) {
        return Optional.ofNullable(entries.get(key));
    }
}
