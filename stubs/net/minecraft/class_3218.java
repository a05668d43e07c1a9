// Stand-in for Minecraft's ServerWorld: its entities, the particles spawned in it, and its registries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public class class_3218 extends class_1937 {
    public final List<class_1297> entities = new ArrayList<>();
    public final List<class_2398> particles = new ArrayList<>();
    private final class_5455 registries = new class_5455();

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /**
     * Keeps only the particle type and returns count; Minecraft's version returns how many players
     * the particles were sent to.
     */
    public int method_14199(class_2398 particle, double x, double y, double z, int count,
                            double deltaX, double deltaY, double deltaZ, double speed) {
        particles.add(particle);
        return count;
    }

    public class_5455 method_30349() {
        return registries;
    }
}
