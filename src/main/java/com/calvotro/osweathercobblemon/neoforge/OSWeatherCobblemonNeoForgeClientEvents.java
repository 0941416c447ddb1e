/*
 * Resets the client-side battle weather config state when the client logs out, so values synced
 * from one server are not carried into the next connection.
 */
package com.calvotro.osweathercobblemon.neoforge;

import com.calvotro.osweathercobblemon.client.BattleWeatherConfigClientState;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(modid = "osweather_cobblemon", value = Dist.CLIENT)
public final class OSWeatherCobblemonNeoForgeClientEvents {
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        BattleWeatherConfigClientState.reset();
    }

    private OSWeatherCobblemonNeoForgeClientEvents() {
    }
}
