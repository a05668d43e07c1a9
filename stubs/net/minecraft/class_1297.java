// Stand-in for Minecraft's Entity: its UUID, world and position.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    public double x;
    public double y;
    public double z;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /**
     * Sets only the coordinates; Minecraft's setPosition also moves the bounding box.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
