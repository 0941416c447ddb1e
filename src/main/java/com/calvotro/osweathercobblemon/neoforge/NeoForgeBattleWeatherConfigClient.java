package com.calvotro.osweathercobblemon.neoforge;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigUpdatePayload;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NeoForgeBattleWeatherConfigClient {
    public static void sendUpdate(BattleWeatherConfig config) {
        // The empty array fills the varargs parameter, so only this one payload goes to the
        // server.
        PacketDistributor.sendToServer(new BattleWeatherConfigUpdatePayload(config), new CustomPacketPayload[0]);
    }

    private NeoForgeBattleWeatherConfigClient() {
    }
}
