package com.calvotro.osweather.api.override;

/** Stand-in for the OSWeather mod's weather override: a preset shown to a player until its expiry tick. */
public record WeatherOverride(String preset, float intensity, long expiryTick, int priority, String source,
                              boolean visual, boolean gameplay) {
}
