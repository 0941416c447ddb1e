package com.calvotro.osweather.api.weather;

/** Stand-in for the OSWeather mod's question of the weather at a place and time. */
public record WeatherContext(String dimensionId, Object level, double x, double y, double z, long gameTime) {
}
