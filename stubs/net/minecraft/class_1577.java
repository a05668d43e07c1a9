// Stand-in for Minecraft's GuardianEntity: max health 30.
package net.minecraft;

public class class_1577 extends class_1309 {
    /**
     * The type is ignored: every guardian built here has 30 health.
     */
    public class_1577(class_1299 type, class_1937 world) {
        this(world, 30);
    }

    protected class_1577(class_1937 world, double maxHealth) {
        super(world, maxHealth);
    }
}
