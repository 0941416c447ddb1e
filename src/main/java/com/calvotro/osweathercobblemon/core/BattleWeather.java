/*
 * Maps world conditions and battle weather tokens onto a fixed set of weather kinds, each carrying
 * an optional visual preset id; NONE and STRONG_WINDS carry none, and SUN and HARSH_SUN share one.
 */
package com.calvotro.osweathercobblemon.core;

import java.util.Locale;

public enum BattleWeather {
    NONE(null), RAIN("osweather:rain"), SUN("osweather:clear"), SNOW("osweather:snow"),
    SANDSTORM("osweather:sandstorm"), HARSH_SUN("osweather:clear"), HEAVY_RAIN("osweather:heavy_rain"),
    STRONG_WINDS(null);

    private final String visualPreset;

    BattleWeather(String visualPreset) {
        this.visualPreset = visualPreset;
    }

    public String visualPreset() {
        return visualPreset;
    }

    /**
     * Checks run in priority order: sand strength above 0.35 beats snow, which beats rain, so
     * raining with strength 0.5 yields SANDSTORM; thunder alone still counts as rain.
     */
    public static BattleWeather fromAmbient(boolean raining, boolean snowing, boolean thundering, float sandStrength) {
        if (sandStrength > 0.35F) return SANDSTORM;
        if (snowing) return SNOW;
        if (raining || thundering) return RAIN;
        return NONE;
    }

    public static BattleWeather fromConfirmedToken(String raw) {
        if (raw == null) return NONE;
        // Whitespace, underscores and hyphens go before the prefix check, so "Showdown: Sunny_Day"
        // becomes "sunnyday" and maps to SUN; unknown tokens give NONE.
        String token = raw.trim().toLowerCase(Locale.ROOT).replaceAll("[\\s_-]+", "");
        if (token.startsWith("showdown:")) token = token.substring("showdown:".length());
        return switch (token) {
            case "rain", "raindance" -> RAIN;
            case "sun", "sunnyday" -> SUN;
            case "snow", "snowscape" -> SNOW;
            case "sand", "sandstorm" -> SANDSTORM;
            case "desolateland", "harshsun" -> HARSH_SUN;
            case "primordialsea", "heavyrain" -> HEAVY_RAIN;
            case "deltastream", "strongwinds" -> STRONG_WINDS;
            default -> NONE;
        };
    }

    /**
     * Only outer whitespace is trimmed here, so "showdown:none" and " NONE " match, while null
     * returns false.
     */
    public static boolean isNoWeatherToken(String raw) {
        if (raw == null) return false;
        String token = raw.trim().toLowerCase(Locale.ROOT);
        if (token.startsWith("showdown:")) token = token.substring("showdown:".length());
        return token.equals("none");
    }
}
