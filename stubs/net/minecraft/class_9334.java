// Stand-in for Minecraft's DataComponentTypes: custom name and unbreakable.
package net.minecraft;

public enum class_9334 {
    field_49631, field_49630
}
