package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Stand-in for Fabric API's client connection events: leaving a server. */
public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT =
            new Event<>(callbacks -> (handler, client) -> callbacks.forEach(c -> c.onPlayDisconnect(handler, client)));

    public interface Disconnect {
        /**
         * Fabric API types this handler as the client's network handler.
         */
        void onPlayDisconnect(Object handler, class_310 client);
    }

    private ClientPlayConnectionEvents() {
    }
}
