package com.calvotro.osweather;

import com.calvotro.osweather.api.override.OverrideHandle;
import com.calvotro.osweather.api.override.WeatherOverride;
import com.calvotro.osweather.api.weather.AtmosphereSnapshot;
import com.calvotro.osweather.api.weather.WeatherContext;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the OSWeather mod's API: the gameplay weather that the host set for each dimension, and each player's
 * visual overrides until they are released.
 */
public final class OSWeather {
    private static final OSWeather API = new OSWeather();
    private static final AtmosphereSnapshot CLEAR = new AtmosphereSnapshot(false, false, false, 0.0F);
    private final Map<String, AtmosphereSnapshot> weather = new HashMap<>();
    private final Map<OverrideHandle, WeatherOverride> overrides = new HashMap<>();
    private long lastHandle;

    public static OSWeather api() {
        return API;
    }

    public AtmosphereSnapshot gameplayWeather(WeatherContext context) {
        return weather.getOrDefault(context.dimensionId(), CLEAR);
    }

    public OverrideHandle setOverride(UUID player, WeatherOverride override) {
        OverrideHandle handle = new OverrideHandle(player, ++lastHandle);
        overrides.put(handle, override);
        return handle;
    }

    public void releaseOverride(OverrideHandle handle) {
        overrides.remove(handle);
    }

    /** The host's part: the weather in a dimension. */
    public void setWeather(String dimensionId, AtmosphereSnapshot snapshot) {
        weather.put(dimensionId, snapshot);
    }

    /** The host's part: the preset a player sees, from the highest priority override not released, or null. */
    public String presetSeen(UUID player) {
        return overrides.entrySet().stream()
                .filter(entry -> entry.getKey().player().equals(player))
                .max(Comparator.comparingInt(entry -> entry.getValue().priority()))
                .map(entry -> entry.getValue().preset())
                .orElse(null);
    }
}
