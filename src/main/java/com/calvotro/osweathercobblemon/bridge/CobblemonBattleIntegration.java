/*
 * Carries each Cobblemon battle from start to end into the coordinator reached through
 * RuntimeServices. In the pre-start event, onBattleStarting averages the positions of the
 * entity-backed actors into an anchor, samples ambient weather there, may queue it as the initial
 * weather, and parks the result in PENDING_STARTS. onBattleStarted takes that pending entry, or
 * rebuilds it if there is none, announces the battle through CobblemonBattlePort and moves it into
 * BATTLES. RuntimeServices.reconcile then passes the game tick to pollWeatherMessages, which
 * forwards new Showdown weather tokens, resamples ambient weather at most every 20 ticks and
 * retires ended battles. register hooks the three events once, and clear empties both maps.
 */
package com.calvotro.osweathercobblemon.bridge;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.api.events.battles.BattleEndedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.calvotro.oscobblemon.battle.AmbientBattleWeather;
import com.calvotro.oscobblemon.battle.BattleInspector;
import com.calvotro.oscobblemon.battle.BattleWeatherController;
import com.calvotro.oscobblemon.battle.BattleWeatherInitializer;
import com.calvotro.oscobblemon.battle.InitialBattleWeather;
import com.calvotro.oscobblemon.event.CobblemonEventHooks;
import com.calvotro.osweathercobblemon.core.BattleLocation;
import com.calvotro.osweathercobblemon.core.BattleWeather;
import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.core.ShowdownWeatherMessageParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

/** Bridges Cobblemon battle start/end events and Showdown messages into the platform-neutral coordinator. */
public final class CobblemonBattleIntegration {
    private static final Logger LOGGER = Logger.getLogger("OSWeather x Cobblemon");
    /**
     * Battles that finished start-up, keyed by battle id; entries leave on the ended event, when
     * polling sees the battle has ended, or on clear.
     */
    private static final Map<UUID, TrackedBattle> BATTLES = new HashMap<>();
    /**
     * Hands start-up data from the pre-start event to the post-start event for the same battle
     * object; weak keys mean an entry that is never taken does not keep its battle object
     * reachable.
     */
    private static final Map<PokemonBattle, PendingStart> PENDING_STARTS = new WeakHashMap<>();

    /**
     * Guards register so that repeat calls do not hook the events twice.
     */
    private static boolean registered;

    /**
     * Averaged actor position, whether every actor passed the head-position checks, and the tick
     * value read from the world when the anchor was taken.
     */
    private record Anchor(BattleLocation location, boolean outdoors, long gameTick) { }

    /**
     * ambientBaselineEstablished is true when the battle already starts in step with ambient
     * weather, either because ambient was NONE or because the initial weather was queued.
     */
    private record PendingStart(
            Anchor anchor,
            Set<UUID> participants,
            BattleWeather ambient,
            boolean ambientBaselineEstablished) { }

    /**
     * Per-battle polling state; after construction only pollWeatherMessages changes it.
     */
    private static final class TrackedBattle {
        final PokemonBattle battle;
        final Anchor anchor;
        BattleWeather ambient;
        boolean ambientBaselineEstablished;
        /** Set by a message that clears battle weather; kept until ambient weather is queued again. */
        boolean battleWeatherCleared;
        /**
         * Starting at Long.MIN_VALUE makes the first poll resample ambient weather at once.
         */
        long nextAmbientPollTick = Long.MIN_VALUE;
        /**
         * Position in the battle's Showdown message list of the next message to read.
         */
        int nextMessageIndex;

        TrackedBattle(
                PokemonBattle battle,
                Anchor anchor,
                BattleWeather ambient,
                boolean ambientBaselineEstablished) {
            this.battle = battle;
            this.anchor = anchor;
            this.ambient = ambient;
            this.ambientBaselineEstablished = ambientBaselineEstablished;
        }
    }

    private CobblemonBattleIntegration() { }

    /**
     * The first call hooks the pre-start, post-start and ended events; later calls return at once.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        CobblemonEventHooks.onBattleStartedPre(CobblemonBattleIntegration::onBattleStarting);
        CobblemonEventHooks.onBattleStartedPost(event -> onBattleStarted(event.getBattle()));
        CobblemonEventHooks.onBattleEnded(CobblemonBattleIntegration::onBattleEnded);
    }

    /**
     * Leaves no pending entry when the feature is off or no anchor resolves, and onBattleStarted
     * then computes the data itself.
     */
    private static void onBattleStarting(BattleStartedEvent.Pre event) {
        BattleWeatherConfig currentConfig = RuntimeServices.config();
        if (!currentConfig.enabled()) {
            return;
        }
        PokemonBattle battle = event.getBattle();
        Anchor anchor = findAnchor(battle);
        if (anchor == null) {
            if (RuntimeServices.config().debugLogging()) {
                LOGGER.warning("Could not resolve a shared battle world and anchor for "
                        + battle.getBattleId());
            }
            return;
        }
        // Kept as an immutable copy, so the snapshot cannot change before the post-start event.
        Set<UUID> participants = Set.copyOf(BattleInspector.playerIds(battle));
        BattleWeather ambient = sampleAmbient(anchor, anchor.gameTick());
        // Only RAIN, SNOW and SANDSTORM give an initial weather; any other value, or
        // ambientAtStart being off, leaves initial null.
        InitialBattleWeather initial = currentConfig.ambientAtStart()
                ? initialWeather(ambient)
                : null;
        // For example, ambient RAIN with ambientAtStart off gives false, so if ambientDuringBattle
        // is on, the first poll queues rain even though the sample has not changed.
        boolean baselineEstablished = ambient == BattleWeather.NONE;
        if (initial != null) {
            // Success here means the battle begins with the ambient weather, so no requeue is
            // needed.
            baselineEstablished = BattleWeatherInitializer.setInitialWeather(event, initial);
        }
        if (initial != null && !baselineEstablished) {
            LOGGER.warning("OS Cobblemon Library could not queue ambient weather for battle "
                    + battle.getBattleId()
                    + "; its Cobblemon 1.8.2/1.8.3 Showdown hook is unavailable.");
        }
        PENDING_STARTS.put(
                battle,
                new PendingStart(anchor, participants, ambient, baselineEstablished));
    }

    /**
     * Without a pending snapshot, it recomputes the anchor, participants, ambient weather and
     * baseline the same way as the pre-start event, but does not queue initial weather.
     */
    private static void onBattleStarted(PokemonBattle battle) {
        if (!RuntimeServices.config().enabled()) {
            return;
        }
        PendingStart pending = PENDING_STARTS.remove(battle);
        Anchor anchor = pending == null ? findAnchor(battle) : pending.anchor();
        if (anchor == null) {
            if (RuntimeServices.config().debugLogging()) {
                LOGGER.warning("Could not resolve a shared battle world and anchor for "
                        + battle.getBattleId());
            }
            return;
        }
        Set<UUID> participants = pending == null
                ? new HashSet<>(BattleInspector.playerIds(battle))
                : pending.participants();
        BattleWeather ambient = pending == null
                ? sampleAmbient(anchor, anchor.gameTick())
                : pending.ambient();
        boolean baselineEstablished = pending == null
                ? ambient == BattleWeather.NONE
                : pending.ambientBaselineEstablished();
        // Passes outdoors as true and sampleAmbient as false whatever the anchor found; ambient
        // weather is sampled here through sampleAmbient instead.
        CobblemonBattlePort.battleStarted(
                battle.getBattleId(),
                anchor.location().dimensionId(),
                anchor.location().x(),
                anchor.location().y(),
                anchor.location().z(),
                participants,
                true,
                false,
                anchor.gameTick());
        // The battle is added only after the coordinator has been told of it, so polling never
        // reports on a battle that was not announced.
        BATTLES.put(
                battle.getBattleId(),
                new TrackedBattle(battle, anchor, ambient, baselineEstablished));
    }

    /**
     * Sampling is enabled if either ambient option is on; the anchor counts as exposed when
     * outdoor exposure is not required or the anchor is outdoors.
     */
    private static BattleWeather sampleAmbient(Anchor anchor, long gameTick) {
        BattleWeatherConfig currentConfig = RuntimeServices.config();
        boolean enabled = currentConfig.ambientAtStart()
                || currentConfig.ambientDuringBattle();
        boolean exposed = !currentConfig.requireOutdoorExposure() || anchor.outdoors();
        BattleLocation location = anchor.location();
        return CobblemonBattlePort.sampleAmbient(
                location.dimensionId(),
                location.x(),
                location.y(),
                location.z(),
                exposed,
                enabled,
                gameTick);
    }

    private static InitialBattleWeather initialWeather(BattleWeather ambient) {
        return switch (ambient) {
            case RAIN -> InitialBattleWeather.RAIN;
            case SNOW -> InitialBattleWeather.SNOW;
            case SANDSTORM -> InitialBattleWeather.SANDSTORM;
            default -> null;
        };
    }

    /**
     * Averages the positions of actors whose entity is a class_1309 and returns null when there
     * are none or when any of them is in a different world; for example, entities at x 10 and x 20
     * give an anchor x of 15.
     */
    private static Anchor findAnchor(PokemonBattle battle) {
        List<class_1309> entities = new ArrayList<>();
        for (BattleActor actor : BattleInspector.actors(battle)) {
            if (actor instanceof EntityBackedBattleActor<?> entityBacked
                && entityBacked.getEntity() instanceof class_1309 entity) {
                entities.add(entity);
            }
        }
        if (entities.isEmpty()) {
            return null;
        }
        class_1937 world = entities.getFirst().method_37908();
        String dimension = world.method_27983().method_29177().toString();
        double x = 0.0D;
        double y = 0.0D;
        double z = 0.0D;
        // Combined with AND for each entity, so a single actor that fails the check makes the
        // whole anchor not outdoors.
        boolean outdoors = true;
        for (class_1309 entity : entities) {
            class_1937 entityWorld = entity.method_37908();
            // This is a reference comparison against the first entity's world, whose dimension id
            // was taken above.
            if (entityWorld != world) {
                return null;
            }
            x += entity.method_23317();
            y += entity.method_23318();
            z += entity.method_23321();
            // Outdoors means open sky above the head and no fluid at head height.
            class_2338 headPosition = entity.method_24515().method_10084();
            outdoors &= entityWorld.method_8311(headPosition)
                    && entityWorld.method_8316(headPosition).method_15769();
        }
        // Always at least 1 here because the empty case already returned, so there is no division
        // by zero.
        double count = entities.size();
        return new Anchor(
                new BattleLocation(dimension, x / count, y / count, z / count),
                outdoors,
                world.method_8510());
    }

    /**
     * Notifies the port even for a battle that was never tracked, for example one that started
     * while the feature was off.
     */
    private static void onBattleEnded(BattleEndedEvent event) {
        UUID battleId = event.getBattle().getBattleId();
        BATTLES.remove(battleId);
        CobblemonBattlePort.battleEnded(battleId);
    }

    /**
     * For each tracked battle, it retires the battle if it has ended, forwards tokens from every
     * Showdown message added since the last call, then throttles the ambient resample and requeues
     * when the weather changed, battle weather was cleared, or no baseline exists.
     */
    public static void pollWeatherMessages(long gameTick) {
        if (BATTLES.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, TrackedBattle>> iterator = BATTLES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, TrackedBattle> entry = iterator.next();
            TrackedBattle tracked = entry.getValue();
            // Catches battles whose ended event did not remove them; removing through the iterator
            // avoids a ConcurrentModificationException.
            if (tracked.battle.getEnded()) {
                CobblemonBattlePort.battleEnded(entry.getKey());
                iterator.remove();
                continue;
            }
            List<String> messages = tracked.battle.getShowdownMessages();
            // A list shorter than the saved index is treated as a new list and read from the
            // start.
            if (tracked.nextMessageIndex > messages.size()) {
                tracked.nextMessageIndex = 0;
            }
            while (tracked.nextMessageIndex < messages.size()) {
                String response = messages.get(tracked.nextMessageIndex++);
                for (String token : ShowdownWeatherMessageParser.confirmedWeatherTokens(response)) {
                    CobblemonBattlePort.confirmedWeather(entry.getKey(), token);
                    // Forces the next ambient sample to requeue ambient weather even if it has not
                    // changed.
                    if (BattleWeather.isNoWeatherToken(token)) {
                        tracked.battleWeatherCleared = true;
                    }
                    // Unsupported tokens were still forwarded above, and the port drops them; this
                    // only logs them.
                    if (RuntimeServices.config().debugLogging()
                        && BattleWeather.fromConfirmedToken(token) == BattleWeather.NONE
                        && !BattleWeather.isNoWeatherToken(token)) {
                        LOGGER.fine("Ignoring unsupported confirmed Showdown weather token '"
                                + token + "'.");
                    }
                }
            }
            // Messages are processed on every call; only ambient sampling is throttled.
            if (gameTick < tracked.nextAmbientPollTick) {
                continue;
            }
            // For example, a sample at tick 1000 sets the next one for 1020, so calls from 1001 to
            // 1019 skip sampling.
            tracked.nextAmbientPollTick = gameTick + 20L;
            if (RuntimeServices.config().ambientDuringBattle()) {
                BattleWeather sampled = sampleAmbient(tracked.anchor, gameTick);
                boolean ambientChanged = sampled != tracked.ambient;
                tracked.ambient = sampled;
                // Skips queuing only when the weather is unchanged, was not cleared, and is
                // already established.
                if (!ambientChanged && !tracked.battleWeatherCleared && tracked.ambientBaselineEstablished) {
                    continue;
                }
                // The cleared flag is used up by this attempt, but a failed attempt still leaves
                // the baseline false, so the next sample tries again.
                tracked.battleWeatherCleared = false;
                boolean queued = BattleWeatherController.queueAmbientWeather(
                        tracked.battle,
                        toAmbientBattleWeather(sampled));
                // A failed attempt leaves no baseline, so the next sample queues the weather again.
                tracked.ambientBaselineEstablished = queued;
                // Logs only when the controller reports itself available, so an absent hook does
                // not log on every sample.
                if (!queued && RuntimeServices.config().debugLogging()
                        && BattleWeatherController.isAvailable()) {
                    LOGGER.fine("Could not queue ambient weather for battle "
                            + entry.getKey());
                }
            } else {
                // Dropping the baseline makes the first sample after ambientDuringBattle is turned
                // back on queue ambient weather.
                tracked.ambientBaselineEstablished = false;
            }
        }
    }

    /**
     * NONE and any unlisted value are queued as CLEAR rather than skipped.
     */
    private static AmbientBattleWeather toAmbientBattleWeather(BattleWeather weather) {
        return switch (weather) {
            case RAIN -> AmbientBattleWeather.RAIN;
            case SNOW -> AmbientBattleWeather.SNOW;
            case SANDSTORM -> AmbientBattleWeather.SANDSTORM;
            default -> AmbientBattleWeather.CLEAR;
        };
    }

    /**
     * Forgets tracked and pending battles without telling the coordinator; RuntimeServices clears
     * the coordinator alongside this.
     */
    public static void clear() {
        BATTLES.clear();
        PENDING_STARTS.clear();
    }
}
