// Stand-in for Minecraft's EntityType: the guardian.
package net.minecraft;

public enum class_1299 {
    field_6118
}
