/*
 * Holds the config and coordinator as static state and manages their lifecycle. start loads the
 * config from the server directory and builds a fresh coordinator, updateConfig saves new settings
 * and applies them, reconcile runs the recurring work, and stop clears battle state. The static
 * initialisers give a default config and coordinator before start. The integration and port
 * classes read both through here on every call.
 */
package com.calvotro.osweathercobblemon.bridge;

import com.calvotro.oscobblemon.battle.BattleWeatherInitializer;
import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.core.BattleWeatherCoordinator;
import com.calvotro.osweathercobblemon.core.Viewer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.function.Supplier;
import java.util.logging.Logger;

/** Holds the current server config and battle weather coordinator. */
public final class RuntimeServices {
    private static final Logger LOGGER = Logger.getLogger("OSWeather x Cobblemon");

    private static BattleWeatherConfig config = BattleWeatherConfig.defaults();
    /**
     * Must stay after config, because static fields are initialised in order and this line reads
     * config.
     */
    private static BattleWeatherCoordinator coordinator = createCoordinator(config);
    /**
     * Null before start and after stop, and updateConfig refuses to save while it is null.
     */
    private static Path serverDirectory;

    private RuntimeServices() { }

    public static void start(Path serverDirectory) {
        RuntimeServices.serverDirectory = serverDirectory;
        // Old battles and coordinator state are cleared before the coordinator is replaced, so no
        // battle tracked under the previous config carries over.
        CobblemonBattleIntegration.clear();
        coordinator.clear();
        config = BattleWeatherConfig.load(serverDirectory, LOGGER::warning);
        // start always builds a new coordinator, whereas updateConfig keeps the current one and
        // only updates its settings.
        coordinator = createCoordinator(config);
        LOGGER.info("Loaded server settings from config/osweather-cobblemon/osweather-cobblemon.properties");
        // The hook availability is reported only when at least one ambient option is on.
        if (config.ambientAtStart() || config.ambientDuringBattle()) {
            if (BattleWeatherInitializer.isAvailable()) {
                LOGGER.info("Ambient battle weather integration is available for Cobblemon 1.8.2/1.8.3.");
            } else {
                LOGGER.warning("Ambient battle weather is enabled in config, but the OSCL "
                        + "1.8.2/1.8.3 Showdown hook is unavailable.");
            }
        }
    }

    public static BattleWeatherConfig config() { return config; }

    public static BattleWeatherCoordinator coordinator() { return coordinator; }

    /**
     * Returns false and leaves the running config unchanged if the server has not started or
     * saving fails; the file is written before the new config takes effect.
     */
    public static boolean updateConfig(BattleWeatherConfig updated) {
        if (serverDirectory == null) {
            return false;
        }
        try {
            updated.save(serverDirectory);
        } catch (IOException exception) {
            LOGGER.warning("Could not save server settings: " + exception.getMessage());
            return false;
        }
        boolean wasEnabled = config.enabled();
        config = updated;
        coordinator.updateSettings(
                updated.spectatorRadiusBlocks(),
                updated.nearbySpectators(),
                updated.visualEffects());
        // Only a change from enabled to disabled clears battles; battles that start while disabled
        // are never tracked, so re-enabling does not pick them up.
        if (wasEnabled && !updated.enabled()) {
            coordinator.clear();
            CobblemonBattleIntegration.clear();
        }
        LOGGER.info("Applied server settings from config/osweather-cobblemon/osweather-cobblemon.properties");
        return true;
    }

    /**
     * The player supplier is called only when the coordinator asks for viewer reconciliation,
     * while battle messages are polled on every enabled call.
     */
    public static void reconcile(Supplier<Collection<Viewer>> players, long gameTick) {
        if (!config.enabled()) {
            return;
        }
        CobblemonBattleIntegration.pollWeatherMessages(gameTick);
        if (coordinator.needsViewerReconciliation()) {
            coordinator.reconcile(players.get(), gameTick);
        }
    }

    private static BattleWeatherCoordinator createCoordinator(BattleWeatherConfig settings) {
        return new BattleWeatherCoordinator(
                new OsWeatherGateway(),
                settings.spectatorRadiusBlocks(),
                settings.nearbySpectators(),
                settings.visualEffects());
    }

    /**
     * The config is kept, so config() still returns the last settings after stop.
     */
    public static void stop() {
        CobblemonBattleIntegration.clear();
        coordinator.clear();
        serverDirectory = null;
    }
}
