// Stand-in for Minecraft's TridentEntity: a thrown trident.
package net.minecraft;

public class class_1685 extends class_1676 {
    public class_1685(class_1937 world, class_1297 owner) {
        super(world, owner);
    }
}
