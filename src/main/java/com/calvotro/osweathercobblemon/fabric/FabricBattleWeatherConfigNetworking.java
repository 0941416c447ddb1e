/*
 * Wires the battle weather config payloads into Fabric's server networking. registerServer
 * registers the sync type for server-to-client and the update type for client-to-server. It then
 * routes incoming updates and player joins to BattleWeatherConfigNetworking, passing send as the
 * way to push sync payloads back to a player.
 */
package com.calvotro.osweathercobblemon.fabric;

import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigNetworking;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigUpdatePayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class FabricBattleWeatherConfigNetworking {
    public static void registerServer() {
        PayloadTypeRegistry.playS2C()
            .register(BattleWeatherConfigSyncPayload.TYPE, BattleWeatherConfigSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S()
            .register(BattleWeatherConfigUpdatePayload.TYPE, BattleWeatherConfigUpdatePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(
            BattleWeatherConfigUpdatePayload.TYPE,
            (payload, context) -> context.server().execute(() ->
                BattleWeatherConfigNetworking.update(context.player(), payload.config(),
                    FabricBattleWeatherConfigNetworking::send)));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            BattleWeatherConfigNetworking.sync(handler.field_14140, FabricBattleWeatherConfigNetworking::send));
    }

    private static void send(class_3222 player, BattleWeatherConfigSyncPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    private FabricBattleWeatherConfigNetworking() {}
}
