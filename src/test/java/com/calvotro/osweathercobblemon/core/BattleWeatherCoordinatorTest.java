/*
 * Tests BattleWeatherCoordinator against a recording gateway. The gateway stores the preset each
 * player is shown, logs every call, and answers ambient samples with a fixed weather. Battles
 * start at chosen x positions with one participant and a confirmed weather. reconcile is then
 * called with viewer positions and game times, and the test checks who sees which preset, when
 * overlays are renewed, and when they are released.
 */
package com.calvotro.osweathercobblemon.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The coordinator's choice of battle for each player, and the renewal and release of its overlays. */
class BattleWeatherCoordinatorTest {
    /** Records what the coordinator shows: each player's visible preset, and every call. */
    static final class Visuals implements WeatherGateway {
        final Map<UUID, String> shown = new HashMap<>();
        final List<String> calls = new ArrayList<>();
        /**
         * Returned by every ambient sample; tests may change it.
         */
        BattleWeather ambient = BattleWeather.RAIN;

        @Override public BattleWeather sampleAmbient(BattleLocation location, long gameTime) {
            calls.add("sample");
            return ambient;
        }

        @Override public Object setVisual(UUID player, String preset, int priority, long expiry, String reason) {
            calls.add("set " + preset + " until " + expiry);
            shown.put(player, preset);
            return player;
        }

        @Override public void release(Object handle) {
            calls.add("release");
            shown.remove((UUID) handle);
        }
    }

    static final String OVERWORLD = "minecraft:overworld";
    final Visuals visuals = new Visuals();
    /**
     * 32 is the spectator radius in blocks, used by the distance checks below.
     */
    final BattleWeatherCoordinator coordinator = new BattleWeatherCoordinator(visuals, 32);
    final UUID a = new UUID(0, 1);
    final UUID b = new UUID(0, 2);
    final UUID fighterA = UUID.randomUUID();
    final UUID fighterB = UUID.randomUUID();
    final UUID spectator = UUID.randomUUID();

    /**
     * Confirms the weather right after the start, so the battle has a visible weather before any
     * reconcile.
     */
    void battle(UUID id, double x, UUID participant, BattleWeather weather) {
        coordinator.onBattleStart(id, new BattleLocation(OVERWORLD, x, 64, 0), Set.of(participant), true, false, 0);
        coordinator.onConfirmedBattleWeather(id, weather);
    }

    /**
     * fighterA stands 100 blocks from battle a at x 0, showing that participants keep their own
     * battle's weather at any distance.
     */
    List<Viewer> viewersAt(double spectatorX, String spectatorDimension) {
        return List.of(new Viewer(fighterA, OVERWORLD, 100, 64, 0), new Viewer(fighterB, OVERWORLD, 0, 64, 0),
                new Viewer(spectator, spectatorDimension, spectatorX, 64, 0));
    }

    @Test
    void participantsSeeTheirOwnBattleAndSpectatorsTheNearestInRange() {
        battle(a, 0, fighterA, BattleWeather.RAIN);
        battle(b, 20, fighterB, BattleWeather.SNOW);
        coordinator.reconcile(viewersAt(12, OVERWORLD), 0);
        assertEquals(Map.of(fighterA, "osweather:rain", fighterB, "osweather:snow", spectator, "osweather:snow"),
                visuals.shown);

        coordinator.reconcile(viewersAt(10, OVERWORLD), 20);
        assertEquals("osweather:rain", visuals.shown.get(spectator));
        coordinator.reconcile(viewersAt(10, "minecraft:the_nether"), 40);
        assertNull(visuals.shown.get(spectator));
        coordinator.reconcile(viewersAt(-40, OVERWORLD), 60);
        assertNull(visuals.shown.get(spectator));

        coordinator.onConfirmedBattleWeather(b, BattleWeather.STRONG_WINDS);
        coordinator.reconcile(viewersAt(12, OVERWORLD), 80);
        assertEquals("osweather:rain", visuals.shown.get(spectator));
        assertNull(visuals.shown.get(fighterB));

        coordinator.updateSettings(0, true, true);
        coordinator.reconcile(viewersAt(1, OVERWORLD), 100);
        assertNull(visuals.shown.get(spectator));
    }

    @Test
    void overlaysAreRenewedFortyTicksBeforeTheyLapseAndReleasedWhenTheWeatherChanges() {
        battle(a, 0, fighterA, BattleWeather.RAIN);
        List<Viewer> fighter = List.of(new Viewer(fighterA, OVERWORLD, 100, 64, 0));
        coordinator.reconcile(fighter, 1000);
        coordinator.reconcile(fighter, 1159);
        assertEquals(List.of("set osweather:rain until 1200"), visuals.calls);
        coordinator.reconcile(fighter, 1160);
        assertEquals(List.of("set osweather:rain until 1200", "release", "set osweather:rain until 1360"), visuals.calls);

        coordinator.onConfirmedBattleWeather(a, BattleWeather.SANDSTORM);
        coordinator.reconcile(fighter, 1180);
        assertEquals("osweather:sandstorm", visuals.shown.get(fighterA));
        assertEquals(1, coordinator.visualOverrideCount());
    }

    @Test
    void turningVisualsOffOrReusingABattleIdReleasesOverlays() {
        battle(a, 0, fighterA, BattleWeather.RAIN);
        coordinator.reconcile(viewersAt(5, OVERWORLD), 0);
        battle(a, 0, fighterA, BattleWeather.NONE);
        assertEquals(Map.of(), visuals.shown);

        coordinator.onConfirmedBattleWeather(a, BattleWeather.RAIN);
        coordinator.reconcile(viewersAt(5, OVERWORLD), 20);
        coordinator.updateSettings(32, true, false);
        assertEquals(Map.of(), visuals.shown);
        assertFalse(coordinator.needsViewerReconciliation());
        coordinator.reconcile(viewersAt(5, OVERWORLD), 40);
        assertEquals(Map.of(), visuals.shown);
    }

    @Test
    void ambientWeatherIsSampledOnlyOutdoorsInTheOverworldWhenAskedFor() {
        BattleLocation overworld = new BattleLocation(OVERWORLD, 0, 64, 0);
        assertEquals(BattleWeather.NONE, coordinator.sampleAmbient(overworld, false, true, 0));
        assertEquals(BattleWeather.NONE, coordinator.sampleAmbient(overworld, true, false, 0));
        assertEquals(BattleWeather.NONE, coordinator.sampleAmbient(new BattleLocation("minecraft:the_nether", 0, 64, 0), true, true, 0));
        assertEquals(List.of(), visuals.calls);
        assertEquals(BattleWeather.RAIN, coordinator.sampleAmbient(overworld, true, true, 0));
    }
}
