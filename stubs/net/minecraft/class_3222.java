package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's server-side player (intermediary class_3222): a UUID, a server and a permission level. It
 * keeps every payload that was sent to it, so the host can show who received what.
 */
public class class_3222 extends class_1309 {
    private final UUID uuid = UUID.randomUUID();
    private final MinecraftServer server;
    private final int permissionLevel;
    public final List<CustomPacketPayload> received = new ArrayList<>();

    protected class_3222(MinecraftServer server, class_1937 world, double x, double y, double z, int permissionLevel) {
        super(world, x, y, z);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public UUID method_5667() { return uuid; }
    public UUID getUUID() { return uuid; }
    public MinecraftServer getServer() { return server; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, permissionLevel);
    }
}
