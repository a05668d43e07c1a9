// Stand-in for Minecraft's RegistryEntry; class_6883 is a registered entry, known by its key.
package net.minecraft;

public interface class_6880<T> {
    record class_6883<T>(Object key) implements class_6880<T> {
    }
}
