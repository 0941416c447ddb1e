/*
 * Fabric server entry point. It registers config networking and the battle integration, starts and
 * stops RuntimeServices with the server lifecycle, and drives reconciliation from the end-of-tick
 * event.
 */
package com.calvotro.osweathercobblemon.fabric;

import com.calvotro.osweathercobblemon.bridge.CobblemonBattleIntegration;
import com.calvotro.osweathercobblemon.bridge.RuntimeServices;
import com.calvotro.osweathercobblemon.core.Viewer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class OSWeatherCobblemonFabric implements ModInitializer {
    @Override public void onInitialize() {
        FabricBattleWeatherConfigNetworking.registerServer();
        CobblemonBattleIntegration.register();
        ServerLifecycleEvents.SERVER_STARTED.register(server -> RuntimeServices.start(server.method_3831()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Reconciles only when method_3780() is a multiple of 20; all other ticks return at
            // once.
            if (server.method_3780() % 20 != 0) return;
            // The viewer list is passed as a lambda, so it is built only when
            // RuntimeServices.reconcile calls it.
            RuntimeServices.reconcile(() -> server.method_3760().method_14571().stream()
                .map(p -> new Viewer(p.method_5667(), p.method_37908().method_27983().method_29177().toString(),
                    p.method_23317(), p.method_23318(), p.method_23321())).toList(),
                server.method_30002().method_8510());
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> RuntimeServices.stop());
    }
}
