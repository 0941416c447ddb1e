package com.calvotro.osweathercobblemon.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extracts only `|-weather|...` protocol lines from a Showdown response that may
 * contain many protocol lines.
 */
public final class ShowdownWeatherMessageParser {
    private ShowdownWeatherMessageParser() {}

    /** Returns confirmed weather identifiers; `|[upkeep]` lines are skipped. */
    public static List<String> confirmedWeatherTokens(String response) {
        if (response == null || response.isEmpty()) return List.of();
        List<String> tokens = new ArrayList<>();
        for (String line : response.split("\\R")) {
            // Limit -1 keeps trailing empty fields. "|-weather|RainDance" splits to ["",
            // "-weather", "RainDance"].
            String[] parts = line.split("\\|", -1);
            if (parts.length < 3 || !"-weather".equals(parts[1])) continue;
            boolean upkeep = false;
            // Upkeep lines report weather that continues, not a new confirmation.
            for (int i = 3; i < parts.length; i++) {
                if ("[upkeep]".equalsIgnoreCase(parts[i].trim())) { upkeep = true; break; }
            }
            String token = confirmedWeatherId(parts);
            // A line such as "|-weather|" yields an empty argument and adds no token.
            if (!upkeep && !token.isEmpty()) tokens.add(token);
        }
        return List.copyOf(tokens);
    }

    /**
     * Returns the primal weather id when the weather comes from a primal ability,
     * otherwise the weather argument of the line.
     */
    private static String confirmedWeatherId(String[] parts) {
        for (int i = 3; i < parts.length; i++) {
            String argument = parts[i].trim();
            if (!argument.toLowerCase(Locale.ROOT).replace(" ", "").startsWith("[from]ability:")) continue;
            // Spaces, underscores and hyphens are removed, so "Primordial Sea" and
            // "primordial_sea" both match.
            String ability = argument.substring(argument.indexOf(':') + 1).trim()
                .toLowerCase(Locale.ROOT).replace(" ", "").replace("_", "").replace("-", "");
            switch (ability) {
                case "primordialsea" -> { return "primordialsea"; }
                case "desolateland" -> { return "desolateland"; }
                case "deltastream" -> { return "deltastream"; }
                default -> {}
            }
        }
        // Any other ability falls through to the plain weather argument.
        return parts[2].trim();
    }
}
