// Stand-in for Minecraft's server: a tick ends by firing END_SERVER_TICK.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class MinecraftServer {
    /**
     * Only END_SERVER_TICK fires here; Minecraft's tick also runs the worlds and
     * START_SERVER_TICK.
     */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
