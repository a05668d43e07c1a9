// Stand-in for Minecraft's StatusEffects: slowness.
package net.minecraft;

public enum class_1294 {
    field_5909
}
