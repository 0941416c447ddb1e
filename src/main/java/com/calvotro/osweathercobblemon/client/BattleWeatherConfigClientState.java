/*
 * Holds the battle weather settings last received from the server in one volatile field, swapping
 * in a whole immutable Snapshot per payload so readers never see a mixed state; received stays
 * false until the first payload arrives, and reset restores defaults.
 */
package com.calvotro.osweathercobblemon.client;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;

public final class BattleWeatherConfigClientState {
    private static volatile Snapshot current = new Snapshot(false, false, BattleWeatherConfig.defaults());

    private BattleWeatherConfigClientState() {
    }

    public static Snapshot current() {
        return current;
    }

    public static void accept(BattleWeatherConfigSyncPayload payload) {
        current = new Snapshot(true, payload.editable(), payload.config());
    }

    public static void reset() {
        current = new Snapshot(false, false, BattleWeatherConfig.defaults());
    }

    public record Snapshot(boolean received, boolean editable, BattleWeatherConfig config) {
    }
}
