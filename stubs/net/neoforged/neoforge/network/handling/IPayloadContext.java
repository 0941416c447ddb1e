package net.neoforged.neoforge.network.handling;

import net.minecraft.class_3222;

/** Stand-in for NeoForge's payload context: the player on this side of the connection. */
public interface IPayloadContext {
    class_3222 player();
}
