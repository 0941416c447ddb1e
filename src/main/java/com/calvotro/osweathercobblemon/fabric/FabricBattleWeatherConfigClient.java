/*
 * Client side of the config networking. register installs a receiver that hands each sync payload
 * to BattleWeatherConfigClientState on the client thread and resets that state on disconnect.
 * sendUpdate pushes a config to the server.
 */
package com.calvotro.osweathercobblemon.fabric;

import com.calvotro.osweathercobblemon.client.BattleWeatherConfigClientState;
import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigUpdatePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class FabricBattleWeatherConfigClient {
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BattleWeatherConfigSyncPayload.TYPE, (payload, context) ->
            context.client().execute(() -> BattleWeatherConfigClientState.accept(payload)));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> BattleWeatherConfigClientState.reset());
    }

    public static void sendUpdate(BattleWeatherConfig config) {
        // When the server has not registered the update payload, canSend is false and the update
        // is dropped without error.
        if (ClientPlayNetworking.canSend(BattleWeatherConfigUpdatePayload.TYPE)) {
            ClientPlayNetworking.send(new BattleWeatherConfigUpdatePayload(config));
        }
    }

    private FabricBattleWeatherConfigClient() {}
}
