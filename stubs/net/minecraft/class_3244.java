package net.minecraft;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's server play connection handler (intermediary class_3244): the player it serves. */
public class class_3244 {
    public final ServerPlayer field_14140;

    public class_3244(ServerPlayer player) {
        this.field_14140 = player;
    }
}
