package net.minecraft.server.level;

import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's server-side player under Mojang's name; the same object as class_3222. */
public class ServerPlayer extends class_3222 {
    public ServerPlayer(MinecraftServer server, class_1937 world, double x, double y, double z, int permissionLevel) {
        super(server, world, x, y, z, permissionLevel);
    }
}
