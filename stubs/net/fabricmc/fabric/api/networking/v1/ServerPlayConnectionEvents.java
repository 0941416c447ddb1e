package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's server connection events: a player ready to play. */
public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN =
            new Event<>(callbacks -> (handler, sender, server) -> callbacks.forEach(c -> c.onPlayReady(handler, sender, server)));

    public interface Join {
        void onPlayReady(class_3244 handler, Object sender, MinecraftServer server);
    }

    private ServerPlayConnectionEvents() {
    }
}
