/*
 * Static entry points that wrap raw coordinates into a BattleLocation and pass battle start,
 * ambient sampling, confirmed weather and battle end to the coordinator. The coordinator is
 * fetched from RuntimeServices on every call, so one rebuilt by RuntimeServices.start is used at
 * once.
 */
package com.calvotro.osweathercobblemon.bridge;

import com.calvotro.osweathercobblemon.core.BattleLocation;
import com.calvotro.osweathercobblemon.core.BattleWeather;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/** Cobblemon-to-core port facade for battle-domain events. */
public final class CobblemonBattlePort {
    private CobblemonBattlePort() { }

    public static BattleWeather battleStarted(
            UUID id,
            String dimensionId,
            double x,
            double y,
            double z,
            Set<UUID> participants,
            boolean outdoors,
            boolean sampleAmbient,
            long tick) {
        // The caller in this package ignores the returned weather.
        return RuntimeServices.coordinator().onBattleStart(
                id,
                new BattleLocation(dimensionId, x, y, z),
                participants,
                outdoors,
                sampleAmbient,
                tick);
    }

    public static BattleWeather sampleAmbient(
            String dimensionId,
            double x,
            double y,
            double z,
            boolean outdoors,
            boolean enabled,
            long tick) {
        return RuntimeServices.coordinator().sampleAmbient(
                new BattleLocation(dimensionId, x, y, z),
                outdoors,
                enabled,
                tick);
    }

    /** Forwards a confirmed Showdown weather token to the coordinator; unsupported tokens are ignored. */
    public static void confirmedWeather(UUID id, String showdownToken) {
        if (showdownToken == null) {
            return;
        }
        // For example, " Sand_Storm " becomes "sandstorm"; Locale.ROOT keeps the lower-casing
        // independent of the server locale.
        String normalized = showdownToken.trim()
                .toLowerCase(Locale.ROOT)
                .replace("_", "")
                .replace("-", "");
        BattleWeather effective = BattleWeather.fromConfirmedToken(normalized);
        // NONE is forwarded only for a token that means no weather; every other unrecognised token
        // stops here.
        if (effective == BattleWeather.NONE
                && !BattleWeather.isNoWeatherToken(normalized)) {
            return;
        }
        RuntimeServices.coordinator().onConfirmedBattleWeather(id, effective);
    }

    public static void battleEnded(UUID id) {
        RuntimeServices.coordinator().onBattleEnd(id);
    }
}
