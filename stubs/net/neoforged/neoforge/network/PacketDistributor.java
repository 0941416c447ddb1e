package net.neoforged.neoforge.network;

import net.minecraft.class_310;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Stand-in for NeoForge's packet distributor: payloads to the server, or to one player. */
public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = class_310.getInstance().player();
        if (player == null) {
            throw new IllegalStateException("Cannot send a payload while not connected to a server");
        }
        PayloadRegistrar.deliver(false, payload, player, true);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.deliver(false, more, player, true);
        }
    }

    /** Every player keeps what it received; the handler runs where that player is the local client. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        boolean local = class_310.getInstance().player() == player;
        player.received.add(PayloadRegistrar.deliver(true, payload, player, local));
        for (CustomPacketPayload more : payloads) {
            player.received.add(PayloadRegistrar.deliver(true, more, player, local));
        }
    }

    private PacketDistributor() {
    }
}
