/*
 * Keeps a registry of live battles and, on each reconcile pass, decides which battle's weather
 * visual each online viewer should see, applying the result through a WeatherGateway. Battles
 * enter through onBattleStart, receive their weather through onConfirmedBattleWeather and leave
 * through onBattleEnd. reconcile reads these sessions, releases overlays that are stale, moved or
 * near expiry, then creates the missing ones. Overlays are keyed by player id and hold the gateway
 * handle needed to undo them, so every path that drops an overlay calls gateway.release first.
 */
package com.calvotro.osweathercobblemon.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/** Tracks active battles and the battle weather visuals shown to nearby players. */
public final class BattleWeatherCoordinator {
    public static final int VISUAL_PRIORITY = 120;
    /**
     * Overlays are requested with this lifetime, and reconcile replaces one once the tick reaches
     * 40 before its expiry: an overlay set at tick 1000 expires at 1200 and is renewed from tick
     * 1160 on.
     */
    public static final int SAFETY_TTL_TICKS = 200;

    /**
     * One registered battle; participants is a copy of the caller's set, and active stays NONE
     * until onConfirmedBattleWeather sets it.
     */
    private static final class Session {
        final UUID id; final BattleLocation location; final Set<UUID> participants; BattleWeather active = BattleWeather.NONE;
        Session(UUID id, BattleLocation at, Set<UUID> members) { this.id=id; this.location=at; this.participants=Set.copyOf(members); }
    }
    /**
     * A visual applied to one player: the battle and weather it shows, the gateway handle that
     * releases it, and the tick it was asked to expire at.
     */
    private record Overlay(UUID battleId, BattleWeather weather, Object handle, long expiry) {}
    /**
     * A viewer's candidate battle during reconcile, with the squared distance used to rank
     * candidates.
     */
    private record Choice(Session session, boolean participant, double distance) {}

    private final WeatherGateway gateway;
    private int radius;
    private boolean includeSpectators;
    private boolean visualsEnabled;
    private final Map<UUID, Session> sessions = new HashMap<>();
    /**
     * Keyed by player id, so each player has at most one overlay.
     */
    private final Map<UUID, Overlay> overlays = new HashMap<>();

    public BattleWeatherCoordinator(WeatherGateway gateway, int spectatorRadius) {
        this(gateway, spectatorRadius, true, true);
    }

    public BattleWeatherCoordinator(
        WeatherGateway gateway, int spectatorRadius, boolean includeSpectators, boolean visualsEnabled) {
        this.gateway = Objects.requireNonNull(gateway);
        if (spectatorRadius < BattleWeatherConfig.MIN_RADIUS || spectatorRadius > BattleWeatherConfig.MAX_RADIUS) throw new IllegalArgumentException("radius 0..128");
        this.radius = spectatorRadius;
        this.includeSpectators = includeSpectators;
        this.visualsEnabled = visualsEnabled;
    }

    public void updateSettings(int spectatorRadius, boolean includeSpectators, boolean visualsEnabled) {
        if (spectatorRadius < BattleWeatherConfig.MIN_RADIUS || spectatorRadius > BattleWeatherConfig.MAX_RADIUS) throw new IllegalArgumentException("radius 0..128");
        this.radius = spectatorRadius;
        this.includeSpectators = includeSpectators;
        this.visualsEnabled = visualsEnabled;
        // Disabling visuals releases every overlay at once; a new radius or spectator flag only
        // takes effect on the next reconcile.
        if (!visualsEnabled) releaseAllOverlays();
    }

    /** Registers the battle, replacing any previous session with the same id, and samples ambient weather. */
    public BattleWeather onBattleStart(
        UUID id,
        BattleLocation location,
        Set<UUID> participants,
        boolean outdoors,
        boolean sampleAmbient,
        long tick
    ) {
        Objects.requireNonNull(id); Objects.requireNonNull(location); Objects.requireNonNull(participants);
        // Ending any session with the same id first releases overlays that still point at it, so a
        // restarted battle never keeps the old visual.
        onBattleEnd(id);
        sessions.put(id, new Session(id, location, participants));
        return sampleAmbient(location, outdoors, sampleAmbient, tick);
    }

    /** Samples ambient weather only for outdoor overworld battles when sampling is requested. */
    public BattleWeather sampleAmbient(BattleLocation location, boolean outdoors, boolean sampleAmbient, long tick) {
        Objects.requireNonNull(location);
        // Sampling must be requested, the dimension must be exactly minecraft:overworld and the
        // battle outdoors; otherwise NONE is returned without calling the gateway.
        if (!sampleAmbient || !"minecraft:overworld".equals(location.dimensionId()) || !outdoors) return BattleWeather.NONE;
        return gateway.sampleAmbient(location, tick);
    }

    /** Convenience overload that always samples ambient weather. */
    public BattleWeather onBattleStart(UUID id, BattleLocation location, Set<UUID> participants, boolean outdoors, long tick) {
        return onBattleStart(id, location, participants, outdoors, true, tick);
    }

    /** Records the confirmed weather of a known battle; unknown battle ids are ignored. */
    public void onConfirmedBattleWeather(UUID id, BattleWeather weather) {
        // A null weather is rejected only when the session exists.
        Session s = sessions.get(id); if (s != null) s.active = Objects.requireNonNull(weather);
    }

    public void onBattleEnd(UUID id) {
        sessions.remove(id);
        // Each overlay of this battle is released through the gateway before its entry is removed;
        // an unknown id changes nothing.
        overlays.entrySet().removeIf(e -> {
            if (!e.getValue().battleId.equals(id)) return false;
            gateway.release(e.getValue().handle); return true;
        });
    }

    /** Battle participants only see their own battle; spectators see the nearest battle in range. */
    public void reconcile(Collection<Viewer> online, long tick) {
        if (!visualsEnabled) {
            releaseAllOverlays();
            return;
        }
        Map<UUID, Choice> selected = new HashMap<>();
        Set<UUID> activeParticipants = new HashSet<>();
        // Union of every session's participants, so a player in any battle is never treated as a
        // spectator of another.
        for (Session session : sessions.values()) activeParticipants.addAll(session.participants);
        // Squared so it can be compared with squaredDistance directly: radius 32 gives 1024, and a
        // viewer whose squared distance is 900 is in range.
        double maxDistance = radius * (double) radius;
        for (Viewer viewer : online) {
            Choice best = null;
            boolean isParticipant = activeParticipants.contains(viewer.playerId());
            for (Session s : sessions.values()) {
                if (!s.location.dimensionId().equals(viewer.dimensionId())) continue;
                boolean participant = s.participants.contains(viewer.playerId());
                if (isParticipant && !participant) continue;
                double distance = s.location.squaredDistance(viewer.x(), viewer.y(), viewer.z());
                // Spectator candidates need spectators enabled, a weather with a visual preset, a
                // non-zero radius and a distance within range. Participants skip these checks, so
                // their own battle is chosen even without a preset, which leaves them with no
                // overlay.
                if (!participant && (!includeSpectators || s.active.visualPreset() == null
                    || radius == 0 || distance > maxDistance)) continue;
                Choice candidate = new Choice(s, participant, distance);
                if (best == null || better(candidate, best)) best = candidate;
            }
            if (best != null) selected.put(viewer.playerId(), best);
        }
        // An overlay survives only if the viewer still selects the same battle with the same
        // weather, that weather has a preset, and the tick is more than 40 before expiry;
        // everything else, including players no longer online, is released.
        overlays.entrySet().removeIf(e -> {
            Choice desired = selected.get(e.getKey()); Overlay old = e.getValue();
            boolean same = desired != null && desired.session.active.visualPreset() != null
                && desired.session.id.equals(old.battleId) && desired.session.active == old.weather;
            if (same && tick < old.expiry - 40L) return false;
            gateway.release(old.handle); return true;
        });
        // Runs after the removal pass so a renewed overlay is released before its replacement is
        // set; containsKey skips players whose overlay was kept.
        for (Map.Entry<UUID, Choice> entry : selected.entrySet()) {
            Session s = entry.getValue().session;
            if (s.active.visualPreset() == null || overlays.containsKey(entry.getKey())) continue;
            Object handle = gateway.setVisual(entry.getKey(), s.active.visualPreset(), VISUAL_PRIORITY,
                tick + SAFETY_TTL_TICKS, "osweather_cobblemon:battle:" + s.id);
            overlays.put(entry.getKey(), new Overlay(s.id, s.active, handle, tick + SAFETY_TTL_TICKS));
        }
    }

    /**
     * A participant beats a spectator, then the smaller squared distance wins, then the lower
     * session UUID, so ties resolve the same way on every pass.
     */
    private static boolean better(Choice a, Choice b) {
        if (a.participant != b.participant) return a.participant;
        int distance = Double.compare(a.distance, b.distance);
        return distance != 0 ? distance < 0 : a.session.id.compareTo(b.session.id) < 0;
    }

    public void clear() {
        releaseAllOverlays();
        sessions.clear();
    }

    /** Returns whether periodic viewer reconciliation has visible work to do. */
    public boolean needsViewerReconciliation() {
        if (!visualsEnabled) return false;
        // Existing overlays still need a pass to be renewed or released even when no battle has a
        // visual.
        if (!overlays.isEmpty()) return true;
        for (Session session : sessions.values()) {
            if (session.active.visualPreset() != null) return true;
        }
        return false;
    }

    private void releaseAllOverlays() {
        for (Overlay overlay : overlays.values()) gateway.release(overlay.handle);
        overlays.clear();
    }

    public int activeBattleCount() { return sessions.size(); }
    public int visualOverrideCount() { return overlays.size(); }
}
