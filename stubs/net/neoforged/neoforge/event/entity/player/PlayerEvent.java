package net.neoforged.neoforge.event.entity.player;

import net.minecraft.class_3222;
import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's player events: the player. */
public abstract class PlayerEvent extends Event {
    private final class_3222 player;

    protected PlayerEvent(class_3222 player) {
        this.player = player;
    }

    public class_3222 getEntity() {
        return player;
    }

    /** Posted when a player has logged in. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(class_3222 player) {
            super(player);
        }
    }
}
