/*
 * Wraps an edited battle weather config in an update payload and sends it to the server; the
 * NeoForge entry point passes sendUpdate to the config screen as its save callback.
 */
package com.calvotro.osweathercobblemon.neoforge;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigUpdatePayload;

import net.neoforged.neoforge.network.PacketDistributor;

public final class NeoForgeBattleWeatherConfigClient {
    public static void sendUpdate(BattleWeatherConfig config) {
        PacketDistributor.sendToServer(new BattleWeatherConfigUpdatePayload(config));
    }

    private NeoForgeBattleWeatherConfigClient() {
    }
}
