/*
 * Checks how settings are parsed from properties, loaded from the current or legacy file, and
 * saved through RuntimeServices, and how the sync payload crosses the network. Bad values fall
 * back per key with a warning, and a radius outside 0 to 128 is clamped. Warnings are gathered in
 * a list the test counts.
 */
package com.calvotro.osweathercobblemon.core;

import com.calvotro.osweathercobblemon.bridge.RuntimeServices;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Reading, writing and sending the server settings. */
class BattleWeatherConfigTest {
    @TempDir
    Path dir;
    /**
     * Instance field, so each test starts with an empty list.
     */
    final List<String> warnings = new ArrayList<>();

    @Test
    void eachBadValueFallsBackToItsOwnDefaultWithAWarning() {
        Properties props = new Properties();
        props.setProperty("enabled", " FALSE ");
        props.setProperty("visual_effects", "yes");
        props.setProperty("spectator_radius_blocks", "200");
        BattleWeatherConfig config = BattleWeatherConfig.fromProperties(props, warnings::add);
        assertEquals(new BattleWeatherConfig(false, true, true, true, true, 128, true, false), config);
        assertEquals(2, warnings.size());

        props.setProperty("spectator_radius_blocks", "far");
        assertEquals(32, BattleWeatherConfig.fromProperties(props, warnings::add).spectatorRadiusBlocks());
        props.setProperty("spectator_radius_blocks", "-5");
        assertEquals(0, BattleWeatherConfig.fromProperties(props, warnings::add).spectatorRadiusBlocks());
    }

    @Test
    void aFileInTheSubfolderWinsOverALegacyOneAndBadFilesAreLeftAlone() throws IOException {
        Path config = dir.resolve("config");
        Path current = config.resolve(BattleWeatherConfig.CONFIG_PATH);
        Files.createDirectories(current.getParent());
        Files.writeString(current, "nearby_spectators=nope\n");
        Files.writeString(config.resolve(BattleWeatherConfig.FILE_NAME), "nearby_spectators=false\n");
        assertTrue(BattleWeatherConfig.load(dir, warnings::add).nearbySpectators());
        assertTrue(Files.exists(config.resolve(BattleWeatherConfig.FILE_NAME)));
        assertEquals("nearby_spectators=nope\n", Files.readString(current));
        assertEquals(2, warnings.size());

        Path notADirectory = dir.resolve("server.jar");
        Files.writeString(notADirectory, "");
        assertEquals(BattleWeatherConfig.defaults(), BattleWeatherConfig.load(notADirectory, warnings::add));
        assertEquals(3, warnings.size());
    }

    @Test
    void savingKeepsUnknownKeysAndAFailedSaveChangesNothing() throws IOException {
        RuntimeServices.start(dir);
        Path file = dir.resolve("config").resolve(BattleWeatherConfig.CONFIG_PATH);
        Files.writeString(file, "custom=kept\n", java.nio.file.StandardOpenOption.APPEND);
        BattleWeatherConfig quiet = new BattleWeatherConfig(true, true, true, false, true, 32, true, false);
        assertTrue(RuntimeServices.updateConfig(quiet));
        assertTrue(Files.readAllLines(file).containsAll(List.of("custom=kept", "visual_effects=false")));

        Files.delete(file);
        Files.delete(file.getParent());
        Files.writeString(file.getParent(), "");
        assertFalse(RuntimeServices.updateConfig(BattleWeatherConfig.defaults()));
        assertEquals(quiet, RuntimeServices.config());
        RuntimeServices.stop();
        assertFalse(RuntimeServices.updateConfig(BattleWeatherConfig.defaults()));
    }

    @Test
    void payloadsCrossIntactAndARadiusOutOfRangeIsClamped() {
        BattleWeatherConfig config = new BattleWeatherConfig(true, false, true, false, true, 128, false, true);
        BattleWeatherConfigSyncPayload sent = new BattleWeatherConfigSyncPayload(true, config);
        // The round trip must give an equal payload.
        assertEquals(sent, RegistryFriendlyByteBuf.crossNetwork(BattleWeatherConfigSyncPayload.CODEC, sent));

        // Six booleans precede the radius here, as the codec reads them, so a radius of 500 can be
        // injected past the constructor and must come out clamped to 128.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        for (int i = 0; i < 6; i++) buffer.writeBoolean(true);
        buffer.writeVarInt(500);
        buffer.writeBoolean(true);
        buffer.writeBoolean(true);
        assertEquals(128, BattleWeatherConfigSyncPayload.CODEC.decode(buffer).config().spectatorRadiusBlocks());
    }
}
