// Stand-in for Minecraft's ServerPlayerEntity: keeps each message sent to the player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    public final List<class_2561> messages = new ArrayList<>();

    public class_3222(class_1937 world) {
        super(world);
    }

    /**
     * Overlay is ignored here; Minecraft shows overlay messages in the action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }
}
