// Stand-in for Minecraft's RegistryKeys: the enchantment registry.
package net.minecraft;

public enum class_7924 {
    field_41265
}
