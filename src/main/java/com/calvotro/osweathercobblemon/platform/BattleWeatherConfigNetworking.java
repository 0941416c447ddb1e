/*
 * Handles battle weather config sync and edit requests on the server. sync sends a player the
 * current config together with whether that player may edit it. update answers a refused request
 * by resending the current state to the requester alone, whether the player lacks permission level
 * 2 or RuntimeServices.updateConfig returns false.
 */
package com.calvotro.osweathercobblemon.platform;

import com.calvotro.osweathercobblemon.bridge.RuntimeServices;
import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;

import java.util.function.BiConsumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class BattleWeatherConfigNetworking {
    public static void sync(ServerPlayer player, BiConsumer<ServerPlayer, BattleWeatherConfigSyncPayload> sender) {
        sender.accept(player, new BattleWeatherConfigSyncPayload(canEdit(player), RuntimeServices.config()));
    }

    public static void update(
            ServerPlayer player,
            BattleWeatherConfig requested,
            BiConsumer<ServerPlayer, BattleWeatherConfigSyncPayload> sender
    ) {
        if (!canEdit(player)) {
            sync(player, sender);
            return;
        }
        if (!RuntimeServices.updateConfig(requested)) {
            sync(player, sender);
            return;
        }

        // The server is reached through the player's command source, and the loop also covers the
        // requester, so every online client receives the accepted config.
        MinecraftServer server = player.createCommandSourceStack().getServer();
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            sync(online, sender);
        }
    }

    public static boolean canEdit(ServerPlayer player) {
        return player.createCommandSourceStack().hasPermission(2);
    }

    private BattleWeatherConfigNetworking() {
    }
}
