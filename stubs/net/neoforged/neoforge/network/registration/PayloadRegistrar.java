package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stand-in for NeoForge's payload registrar: the codec and handler of each payload type, a map a direction. Both sides
 * run one version here, so the version is not compared.
 */
public final class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new HashMap<>();
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type, new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type, new Registration<>(codec, handler));
        return this;
    }

    /**
     * The host's part: a payload crosses to the client, or to the server, through its registered codec; where that side
     * is here, its handler runs with the player of the connection. A type never registered for that direction can't be
     * sent.
     */
    @SuppressWarnings("unchecked")
    public static CustomPacketPayload deliver(boolean toClient, CustomPacketPayload payload, class_3222 player, boolean handle) {
        Registration<CustomPacketPayload> registration =
                (Registration<CustomPacketPayload>) (toClient ? TO_CLIENT : TO_SERVER).get(payload.type());
        if (registration == null) {
            throw new IllegalArgumentException(payload.type().id() + " is not registered for this direction");
        }
        CustomPacketPayload received = RegistryFriendlyByteBuf.crossNetwork(registration.codec(), payload);
        if (handle) {
            registration.handler().handle(received, () -> player);
        }
        return received;
    }

    private record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
