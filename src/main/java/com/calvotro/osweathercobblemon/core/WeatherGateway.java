/*
 * BattleWeatherCoordinator samples ambient weather and sets per-player visuals here; setVisual's
 * returned handle is later passed to release.
 */
package com.calvotro.osweathercobblemon.core;

import java.util.UUID;

/** Gateway into OS Weather's weather service. */
public interface WeatherGateway {
    BattleWeather sampleAmbient(BattleLocation location, long gameTime);
    Object setVisual(UUID player, String preset, int priority, long expiry, String reason);
    void release(Object handle);
}
