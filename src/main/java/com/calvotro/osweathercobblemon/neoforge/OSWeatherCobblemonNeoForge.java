/*
 * Hooks the mod into NeoForge's client config screen, networking and server lifecycle. Server
 * start opens the runtime services on the server directory. Every 20th tick they reconcile against
 * a snapshot of online players, and server stop closes them. Clients send config edits as update
 * payloads, which the server handles with the sending player and a way to message players. The
 * server also pushes a sync to each player at login.
 */
package com.calvotro.osweathercobblemon.neoforge;

import com.calvotro.osweathercobblemon.bridge.CobblemonBattleIntegration;
import com.calvotro.osweathercobblemon.bridge.RuntimeServices;
import com.calvotro.osweathercobblemon.client.BattleWeatherConfigClientState;
import com.calvotro.osweathercobblemon.client.OSWeatherCobblemonClothConfigCompat;
import com.calvotro.osweathercobblemon.core.Viewer;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigNetworking;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigUpdatePayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod("osweather_cobblemon")
public final class OSWeatherCobblemonNeoForge {
    public OSWeatherCobblemonNeoForge(IEventBus modBus, ModContainer container) {
        // The config screen factory is registered only on a physical client and only when the
        // compat check passes. Edits made in that screen are handed to sendUpdate, which sends
        // them to the server.
        if (FMLEnvironment.dist.isClient() && OSWeatherCobblemonClothConfigCompat.isAvailable()) {
            container.registerExtensionPoint(
                    IConfigScreenFactory.class,
                    (modContainer, parent) -> OSWeatherCobblemonClothConfigCompat.createScreenOrParent(
                            parent,
                            NeoForgeBattleWeatherConfigClient::sendUpdate
                    )
            );
        }

        // RegisterPayloadHandlersEvent is posted on the mod bus, while the server, tick and login
        // events below are posted on NeoForge.EVENT_BUS, so each listener must go on its own bus
        // to be called.
        modBus.addListener(this::registerPayloads);
        CobblemonBattleIntegration.register();
        NeoForge.EVENT_BUS.addListener(this::onStarted);
        NeoForge.EVENT_BUS.addListener(this::onTick);
        NeoForge.EVENT_BUS.addListener(this::onStopped);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedIn);
    }

    /**
     * Uses the server directory as the root for the runtime services; onStopped is the matching
     * shutdown.
     */
    private void onStarted(ServerStartedEvent event) {
        RuntimeServices.start(event.getServer().getServerDirectory());
    }

    private void onTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Reconcile once every 20 ticks
        if (server.getTickCount() % 20 != 0) return;
        // The player snapshot is passed as a supplier, so the list is built only if
        // RuntimeServices asks for it. With tick count 40 this runs (40 % 20 == 0), while 41
        // returns early. Overworld game time is the clock whatever dimension each player is in.
        RuntimeServices.reconcile(() -> server.getPlayerList().getPlayers().stream()
                .map(p -> new Viewer(p.getUUID(), p.level().dimension().location().toString(), p.getX(), p.getY(), p.getZ()))
                .toList(), server.overworld().getGameTime());
    }

    private void onStopped(ServerStoppedEvent event) {
        RuntimeServices.stop();
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both payloads share protocol version "1"; a peer registering a different string fails
        // the network handshake.
        PayloadRegistrar registrar = event.registrar("1");
        // Sync payloads travel server to client and are handed to the client-side config state
        // holder.
        registrar.playToClient(
                BattleWeatherConfigSyncPayload.TYPE,
                BattleWeatherConfigSyncPayload.CODEC,
                (payload, context) -> BattleWeatherConfigClientState.accept(payload)
        );
        // The cast holds because play-to-server payloads are handled on the server. sendToPlayer
        // lets the networking code send payloads back to players.
        registrar.playToServer(
                BattleWeatherConfigUpdatePayload.TYPE,
                BattleWeatherConfigUpdatePayload.CODEC,
                (payload, context) -> BattleWeatherConfigNetworking.update(
                        (ServerPlayer) context.player(),
                        payload.config(),
                        PacketDistributor::sendToPlayer
                )
        );
    }

    /**
     * Each joining player gets the current config before making any edit; the instanceof check
     * leaves out non-server player entities.
     */
    private void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BattleWeatherConfigNetworking.sync(player, PacketDistributor::sendToPlayer);
        }
    }
}
