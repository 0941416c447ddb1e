/*
 * Client entry point; its only work is registering the config sync receiver and disconnect reset.
 */
package com.calvotro.osweathercobblemon.fabric;

import net.fabricmc.api.ClientModInitializer;

public final class OSWeatherCobblemonFabricClient implements ClientModInitializer {
    @Override public void onInitializeClient() {
        FabricBattleWeatherConfigClient.register();
    }
}
