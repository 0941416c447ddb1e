package com.calvotro.osweather.api.weather;

/** Stand-in for the OSWeather mod's gameplay weather at a place. */
public record AtmosphereSnapshot(boolean isRaining, boolean isSnowing, boolean isThundering, float sandstorm) {
}
