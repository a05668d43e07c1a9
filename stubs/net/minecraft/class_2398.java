// Stand-in for Minecraft's ParticleTypes: the three that the mod spawns.
package net.minecraft;

public enum class_2398 {
    field_11247, field_11238, field_11202
}
