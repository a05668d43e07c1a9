// Stand-in for Minecraft's Enchantments, the registry keys: protection, unbreaking, impaling, loyalty, riptide.
package net.minecraft;

public enum class_1893 {
    field_9111, field_9119, field_9106, field_9120, field_9104
}
