/*
 * Checks the pure weather rules and one path through the running services. Showdown responses are
 * parsed into confirmed weather tokens, tokens are normalised onto BattleWeather, and ambient
 * flags are ranked. In the last test, CobblemonBattlePort forwards tokens to the shared
 * RuntimeServices coordinator.
 */
package com.calvotro.osweathercobblemon.core;

import com.calvotro.osweathercobblemon.bridge.CobblemonBattlePort;
import com.calvotro.osweathercobblemon.bridge.RuntimeServices;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import static com.calvotro.osweathercobblemon.core.ShowdownWeatherMessageParser.confirmedWeatherTokens;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Showdown message parsing, weather token mapping and the ambient weather rules. */
class BattleWeatherRulesTest {
    @Test
    void onlyNewWeatherLinesOfAResponseAreConfirmed() {
        String response = "|move|p1a: Pelipper|Rain Dance|p1a: Pelipper\n"
                + "|-weather|RainDance\r\n"
                + "|-weather|RainDance|[upkeep]\n"
                + "|-weather|\n"
                + "|-weather|PrimordialSea|[from] ability: Primordial Sea|[of] p2a: Kyogre\n"
                + "|-weather|Sandstorm|[from]ability: Delta Stream\n"
                + "|-weather|none";
        assertEquals(List.of("RainDance", "primordialsea", "deltastream", "none"), confirmedWeatherTokens(response));
        assertEquals(List.of(), confirmedWeatherTokens(null));
    }

    @Test
    void tokensMapToBattleWeatherWhateverTheirSpelling() {
        assertEquals(BattleWeather.SUN, BattleWeather.fromConfirmedToken(" Sunny Day "));
        assertEquals(BattleWeather.SANDSTORM, BattleWeather.fromConfirmedToken("showdown:sand_storm"));
        assertEquals(BattleWeather.HEAVY_RAIN, BattleWeather.fromConfirmedToken("PrimordialSea"));
        assertEquals(BattleWeather.HARSH_SUN, BattleWeather.fromConfirmedToken("desolate-land"));
        assertEquals(BattleWeather.NONE, BattleWeather.fromConfirmedToken("hail"));
        assertTrue(BattleWeather.isNoWeatherToken("showdown:None"));
        assertFalse(BattleWeather.isNoWeatherToken("hail"));
        assertEquals("osweather:clear", BattleWeather.HARSH_SUN.visualPreset());
    }

    @Test
    void sandBeatsSnowAndSnowBeatsRain() {
        assertEquals(BattleWeather.SANDSTORM, BattleWeather.fromAmbient(true, true, false, 0.36F));
        assertEquals(BattleWeather.SNOW, BattleWeather.fromAmbient(true, true, false, 0.35F));
        assertEquals(BattleWeather.RAIN, BattleWeather.fromAmbient(false, false, true, 0.0F));
        assertEquals(BattleWeather.NONE, BattleWeather.fromAmbient(false, false, false, 0.0F));
    }

    @Test
    void unknownTokensLeaveTheBattlesWeatherWhileNoneClearsIt() {
        UUID id = UUID.randomUUID();
        UUID player = UUID.randomUUID();
        BattleWeatherCoordinator coordinator = RuntimeServices.coordinator();
        coordinator.onBattleStart(id, new BattleLocation("minecraft:overworld", 0, 64, 0), Set.of(player), true, false, 0);
        CobblemonBattlePort.confirmedWeather(id, "Sunny-Day");
        CobblemonBattlePort.confirmedWeather(id, "hail");
        assertTrue(coordinator.needsViewerReconciliation());
        CobblemonBattlePort.confirmedWeather(id, "none");
        assertFalse(coordinator.needsViewerReconciliation());
    }
}
