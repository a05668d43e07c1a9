// Stand-in for Minecraft's Items: trident, tide armor trim smithing template, wet sponge, sea lantern, turtle helmet.
package net.minecraft;

public enum class_1802 {
    field_8547, field_41954, field_8554, field_8305, field_8090
}
