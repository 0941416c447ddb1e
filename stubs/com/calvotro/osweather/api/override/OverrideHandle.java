package com.calvotro.osweather.api.override;

import java.util.UUID;

/** Stand-in for the OSWeather mod's handle of one player's override. */
public record OverrideHandle(UUID player, long id) {
}
