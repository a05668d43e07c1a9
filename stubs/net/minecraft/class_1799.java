// Stand-in for Minecraft's ItemStack: item, count, enchantments with their levels, and components.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    public final class_1802 item;
    public final int count;
    public final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();
    public final Map<class_9334, Object> components = new EnumMap<>(class_9334.class);

    public class_1799(class_1802 item) {
        this(item, 1);
    }

    public class_1799(class_1802 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Returns null for the empty stack, where Minecraft returns air.
     */
    public class_1802 method_7909() {
        return item;
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public void method_57379(class_9334 type, Object value) {
        components.put(type, value);
    }
}
