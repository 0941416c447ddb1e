/*
 * Implements WeatherGateway on top of the OSWeather API. It reduces the gameplay weather at a
 * location and tick to a BattleWeather, and it sets and releases visual overrides keyed by id.
 */
package com.calvotro.osweathercobblemon.bridge;

import com.calvotro.osweather.OSWeather;
import com.calvotro.osweather.api.override.OverrideHandle;
import com.calvotro.osweather.api.override.WeatherOverride;
import com.calvotro.osweather.api.weather.AtmosphereSnapshot;
import com.calvotro.osweather.api.weather.WeatherContext;
import com.calvotro.osweathercobblemon.core.BattleLocation;
import com.calvotro.osweathercobblemon.core.BattleWeather;
import com.calvotro.osweathercobblemon.core.WeatherGateway;

import java.util.UUID;

/** Delegates ambient sampling and visual overrides to the OSWeather API. */
public final class OsWeatherGateway implements WeatherGateway {
    @Override
    public BattleWeather sampleAmbient(BattleLocation where, long tick) {
        // The second WeatherContext argument is null, so only the dimension, coordinates and tick
        // describe the sample point.
        AtmosphereSnapshot snapshot = OSWeather.api().gameplayWeather(
                new WeatherContext(where.dimensionId(), null, where.x(), where.y(), where.z(), tick));
        return BattleWeather.fromAmbient(
                snapshot.isRaining(),
                snapshot.isSnowing(),
                snapshot.isThundering(),
                snapshot.sandstorm());
    }

    /**
     * The API handle is returned as a plain Object for callers to hold and later pass to release;
     * the override uses a strength of 1.0 and fixed true and false flags.
     */
    @Override
    public Object setVisual(UUID id, String preset, int priority, long expiry, String source) {
        return OSWeather.api().setOverride(id, new WeatherOverride(
                preset, 1.0f, expiry, priority, source, true, false));
    }

    @Override
    public void release(Object handle) {
        // A handle of any other type, or null, is ignored.
        if (handle instanceof OverrideHandle overrideHandle) {
            OSWeather.api().releaseOverride(overrideHandle);
        }
    }
}
