// Stand-in for Minecraft's Enchantment: here only the entry type of the enchantment registry.
package net.minecraft;

public final class class_1887 {
}
