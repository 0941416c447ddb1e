/*
 * Runs the same mod through a GameHost loaded for NeoForge in one end-to-end test. The test
 * creates the settings file on server start and lets a rainy outdoor battle show rain to both
 * fighters. An operator then saves settings through the config screen, and the test follows that
 * change to the file, the other player's payload, the local client state and the fighters'
 * overlays. Unlike the Fabric tests, the host is created inside the test and torn down at its end.
 */
package com.calvotro.osweathercobblemon;

import com.calvotro.osweather.OSWeather;
import com.calvotro.osweather.api.weather.AtmosphereSnapshot;
import com.calvotro.osweathercobblemon.client.BattleWeatherConfigClientState;
import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import example.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The jobs from the NeoForge start: the @Mod class as NeoForge builds it, and its client subscriber. */
class NeoForgeStartTest {
    @Test
    void theModRunsABattleInTheRainAndSyncsAnOperatorsSettings(@TempDir Path dir) throws Exception {
        GameHost host = GameHost.load("neoforge");
        host.startServer(dir);
        Path settings = dir.resolve("config").resolve(BattleWeatherConfig.CONFIG_PATH);
        assertTrue(Files.exists(settings));

        OSWeather.api().setWeather("minecraft:overworld", new AtmosphereSnapshot(true, false, false, 0.0F));
        ServerPlayer operator = host.join(0, 0, GameHost.OPERATOR);
        ServerPlayer other = host.join(2, 0, 0);
        // The non-operator's join payload must already mark the settings read-only.
        assertFalse(((BattleWeatherConfigSyncPayload) other.received.getLast()).editable());
        PokemonBattle battle = PokemonBattle.start(new PlayerBattleActor(operator), new PlayerBattleActor(other));
        host.tick(20);
        assertEquals("osweather:rain", OSWeather.api().presetSeen(operator.getUUID()));
        assertEquals("osweather:rain", OSWeather.api().presetSeen(other.getUUID()));

        ClothConfigScreen screen = (ClothConfigScreen) host.openConfigScreen(new Screen(Component.translatable("Mods")));
        assertEquals("You are an operator: saving applies these settings to the server.",
                screen.getEntries().getFirst().getFieldName().getString());
        @SuppressWarnings("unchecked")
        AbstractConfigListEntry<Boolean> visuals = (AbstractConfigListEntry<Boolean>) GameHost.entry(screen, "Visual effects");
        // Turning visual effects off and saving must also remove the operator's rain preset, not
        // just persist and sync the flag.
        visuals.setValue(false);
        screen.saveAll();
        assertTrue(Files.readAllLines(settings).contains("visual_effects=false"));
        assertFalse(((BattleWeatherConfigSyncPayload) other.received.getLast()).config().visualEffects());
        assertFalse(BattleWeatherConfigClientState.current().config().visualEffects());
        assertNull(OSWeather.api().presetSeen(operator.getUUID()));

        battle.end();
        host.disconnect();
        // Disconnecting must clear the client's received flag before the server is stopped.
        assertFalse(BattleWeatherConfigClientState.current().received());
        host.stopServer();
    }
}
