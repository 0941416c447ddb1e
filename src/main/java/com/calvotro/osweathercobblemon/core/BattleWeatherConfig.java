/*
 * Server settings record read from and written to a properties file under
 * config/osweather-cobblemon, each field falling back to its default when its key is missing or
 * malformed. load first moves a legacy file from config into the subfolder, reads whichever file
 * exists, builds the record through fromProperties and writes a fresh file only when none existed;
 * save later rewrites the subfolder file. Warnings go to the caller's consumer, and load returns
 * defaults instead of throwing on I/O failure.
 */
package com.calvotro.osweathercobblemon.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.logging.Logger;

public record BattleWeatherConfig(boolean enabled, boolean ambientAtStart, boolean ambientDuringBattle,
                                  boolean visualEffects, boolean nearbySpectators, int spectatorRadiusBlocks,
                                  boolean requireOutdoorExposure, boolean debugLogging) {
    private static final Logger LOGGER = Logger.getLogger("OSWeather x Cobblemon");

    public static final String DIRECTORY_NAME = "osweather-cobblemon";
    public static final String FILE_NAME = "osweather-cobblemon.properties";
    public static final String CONFIG_PATH = DIRECTORY_NAME + "/" + FILE_NAME;
    public static final int MIN_RADIUS = 0;
    public static final int MAX_RADIUS = 128;

    /**
     * Keeps the radius within 0..128; fromProperties never trips this because readRadius clamps
     * first.
     */
    public BattleWeatherConfig {
        if (spectatorRadiusBlocks < MIN_RADIUS || spectatorRadiusBlocks > MAX_RADIUS) {
            throw new IllegalArgumentException("spectator radius must be between " + MIN_RADIUS + " and " + MAX_RADIUS);
        }
    }

    public static BattleWeatherConfig defaults() {
        return new BattleWeatherConfig(true, true, true, true, true, 32, true, false);
    }

    /**
     * The subfolder is created before any migration so the move has a target directory.
     */
    public static BattleWeatherConfig load(Path serverDir, Consumer<String> warn) {
        Path configDirectory = serverDir.resolve("config");
        Path modDirectory = configDirectory.resolve(DIRECTORY_NAME);
        Path path = modDirectory.resolve(FILE_NAME);
        Path legacyPath = configDirectory.resolve(FILE_NAME);
        Properties props = new Properties();
        try {
            Files.createDirectories(modDirectory);
            if (Files.exists(legacyPath)) {
                if (Files.exists(path)) {
                    warn.accept("Both " + legacyPath + " and " + path
                            + " exist; using the config in the mod subfolder and keeping the legacy file.");
                } else {
                    try {
                        Files.move(legacyPath, path);
                        LOGGER.info("Migrated server settings to " + path);
                    } catch (IOException moveError) {
                        warn.accept("Could not move " + legacyPath + " to " + path + ": "
                                + moveError.getMessage() + "; loading the legacy file for this session.");
                        // After a failed move the rest of load reads the legacy file, and because
                        // it exists no new file is written.
                        path = legacyPath;
                    }
                }
            }
            // A missing file leaves props empty, so fromProperties yields all defaults.
            if (Files.exists(path))
                try (InputStream in = Files.newInputStream(path)) {
                    props.load(in);
                }
            BattleWeatherConfig loaded = fromProperties(props, warn);
            // Only a first run writes the file; an existing file with bad values is not rewritten,
            // so its warnings recur on each load.
            if (!Files.exists(path))
                try (OutputStream out = Files.newOutputStream(path)) {
                    props.putAll(loaded.toProperties());
                    props.store(out, "OS Weather x Cobblemon server settings");
                }
            return loaded;
        } catch (IOException ex) {
            // Any I/O failure, including directory creation, ends in defaults; after a failed move
            // the path named here is the legacy one.
            warn.accept("Could not read or create " + path + ": " + ex.getMessage());
            return defaults();
        }
    }

    /**
     * Always writes to the subfolder file, even when load read the legacy file.
     */
    public void save(Path serverDir) throws IOException {
        Path directory = serverDir.resolve("config").resolve(DIRECTORY_NAME);
        Path path = directory.resolve(FILE_NAME);
        Files.createDirectories(directory);
        Properties props = new Properties();
        // Existing entries are loaded first and then overwritten by this record's values, so keys
        // this record does not know survive the rewrite.
        if (Files.exists(path))
            try (InputStream in = Files.newInputStream(path)) {
                props.load(in);
            }
        props.putAll(toProperties());
        try (OutputStream out = Files.newOutputStream(path)) {
            props.store(out, "OS Weather x Cobblemon server settings");
        }
    }

    /**
     * Each key is read on its own, so one invalid value resets only that field to its default.
     */
    public static BattleWeatherConfig fromProperties(Properties props, Consumer<String> warn) {
        BattleWeatherConfig d = defaults();
        return new BattleWeatherConfig(readBool(props, "enabled", d.enabled, warn),
                readBool(props, "ambient_at_start", d.ambientAtStart, warn),
                readBool(props, "ambient_during_battle", d.ambientDuringBattle, warn),
                readBool(props, "visual_effects", d.visualEffects, warn),
                readBool(props, "nearby_spectators", d.nearbySpectators, warn), readRadius(props, d.spectatorRadiusBlocks,
                warn), readBool(props, "require_outdoor_exposure", d.requireOutdoorExposure, warn),
                readBool(props, "debug_logging", d.debugLogging, warn));
    }

    private Properties toProperties() {
        Properties p = new Properties();
        p.setProperty("enabled", Boolean.toString(enabled));
        p.setProperty("ambient_at_start", Boolean.toString(ambientAtStart));
        p.setProperty("ambient_during_battle", Boolean.toString(ambientDuringBattle));
        p.setProperty("visual_effects", Boolean.toString(visualEffects));
        p.setProperty("nearby_spectators", Boolean.toString(nearbySpectators));
        p.setProperty("spectator_radius_blocks", Integer.toString(spectatorRadiusBlocks));
        p.setProperty("require_outdoor_exposure", Boolean.toString(requireOutdoorExposure));
        p.setProperty("debug_logging", Boolean.toString(debugLogging));
        return p;
    }

    /**
     * Accepts "true" or "false" in any case with surrounding whitespace; anything else, such as
     * "yes", warns and returns the fallback, while a missing key returns it silently.
     */
    private static boolean readBool(Properties p, String key, boolean fallback, Consumer<String> warn) {
        String raw = p.getProperty(key);
        if (raw == null) return fallback;
        if (raw.trim().equalsIgnoreCase("true")) return true;
        if (raw.trim().equalsIgnoreCase("false")) return false;
        warn.accept("Invalid boolean for " + key + "; using " + fallback);
        return fallback;
    }

    private static int readRadius(Properties p, int fallback, Consumer<String> warn) {
        String raw = p.getProperty("spectator_radius_blocks");
        if (raw == null) return fallback;
        try {
            int parsed = Integer.parseInt(raw.trim());
            // Out-of-range values are clamped rather than rejected, e.g. 200 becomes 128 and -5
            // becomes 0, each with a warning.
            int clamped = Math.clamp(parsed, MIN_RADIUS, MAX_RADIUS);
            if (parsed != clamped)
                warn.accept("spectator_radius_blocks must be " + MIN_RADIUS + ".." + MAX_RADIUS + "; clamped to " + clamped);
            return clamped;
        } catch (NumberFormatException ex) {
            warn.accept("Invalid spectator_radius_blocks; using " + fallback);
            return fallback;
        }
    }
}
