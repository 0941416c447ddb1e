/*
 * Runs the mod through a GameHost loaded for Fabric. Each test starts a server in its own
 * temporary folder, joins players at given x positions with or without operator rights, starts
 * Cobblemon battles and advances ticks. It then checks the settings file, the sync payloads each
 * player received, the local client state and the weather preset each player sees. All tests share
 * one host, so the after-each step disconnects and stops whatever a test left running. The last
 * test loads the Cloth Config bridge in a class loader that cannot see Cloth Config.
 */
package com.calvotro.osweathercobblemon;

import com.calvotro.osweather.OSWeather;
import com.calvotro.osweather.api.weather.AtmosphereSnapshot;
import com.calvotro.osweathercobblemon.bridge.RuntimeServices;
import com.calvotro.osweathercobblemon.client.BattleWeatherConfigClientState;
import com.calvotro.osweathercobblemon.client.OSWeatherCobblemonClothConfigCompat;
import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.fabric.FabricBattleWeatherConfigClient;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;

import example.GameHost;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_1309;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The jobs from the Fabric start: the entrypoints that fabric.mod.json lists, as Fabric calls them. */
class FabricStartTest {
    /**
     * Built once for the whole class, so state left by one test reaches the next unless leave()
     * tears it down.
     */
    static GameHost host;
    /**
     * JUnit gives an instance field like this a new folder for each test method, so every server
     * start begins with no settings file.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void loadMod() throws Exception {
        host = GameHost.load("fabric");
    }

    /**
     * Both checks matter because some tests already disconnect or stop the server themselves, and
     * some never join a player at all. The client is disconnected before the server stops.
     */
    @AfterEach
    void leave() {
        if (net.minecraft.class_310.getInstance().player() != null) host.disconnect();
        if (host.server != null) host.stopServer();
    }

    /**
     * Replaces the overworld's atmosphere with only the rain and snow flags varied; the other two
     * arguments stay false and 0.0F in every test.
     */
    static void weather(boolean rain, boolean snow) {
        OSWeather.api().setWeather("minecraft:overworld", new AtmosphereSnapshot(rain, snow, false, 0.0F));
    }

    /**
     * Keeps argument order and yields null for a player with no preset, which is why callers
     * compare against Arrays.asList: List.of rejects null elements.
     */
    static List<String> seen(ServerPlayer... players) {
        return Arrays.stream(players).map(p -> OSWeather.api().presetSeen(p.getUUID())).toList();
    }

    /**
     * Assumes the newest packet the player received is a sync payload; anything else fails with a
     * ClassCastException.
     */
    static BattleWeatherConfigSyncPayload lastSync(ServerPlayer player) {
        return (BattleWeatherConfigSyncPayload) player.received.getLast();
    }

    Path settingsFile() {
        return dir.resolve("config").resolve(BattleWeatherConfig.CONFIG_PATH);
    }

    /**
     * The first start must write the defaults, including a radius of 32. The second start runs
     * with only a file under the legacy name. That file must be moved into place, and its 64 must
     * be adopted. Its unreadable "enabled=maybe" must fall back to the default of true rather than
     * fail the load.
     */
    @Test
    void serverStartCreatesDefaultsAndMovesALegacyFile() throws IOException {
        host.startServer(dir);
        assertTrue(Files.readAllLines(settingsFile()).contains("spectator_radius_blocks=32"));
        host.stopServer();

        Path legacy = dir.resolve("config").resolve(BattleWeatherConfig.FILE_NAME);
        Files.delete(settingsFile());
        Files.writeString(legacy, "spectator_radius_blocks=64\nenabled=maybe\n");
        host.startServer(dir);
        assertFalse(Files.exists(legacy));
        assertTrue(Files.exists(settingsFile()));
        assertEquals(64, RuntimeServices.config().spectatorRadiusBlocks());
        assertTrue(RuntimeServices.config().enabled());
    }

    /**
     * The operator's payload says editable and the other player's does not, while both carry the
     * default config. The local client state reports editable, matching the operator's payload.
     */
    @Test
    void joiningPlayersAreSyncedWithWhetherTheyMayEdit() {
        host.startServer(dir);
        ServerPlayer operator = host.join(0, 0, GameHost.OPERATOR);
        ServerPlayer player = host.join(5, 0, 0);
        assertTrue(BattleWeatherConfigClientState.current().received());
        assertTrue(BattleWeatherConfigClientState.current().editable());
        assertTrue(lastSync(operator).editable());
        assertFalse(lastSync(player).editable());
        assertEquals(BattleWeatherConfig.defaults(), lastSync(player).config());
    }

    @Test
    void anEditorsUpdateIsSavedAndSentToAllWhileOthersAreRefused() throws IOException {
        host.startServer(dir);
        ServerPlayer reader = host.join(0, 0, 0);
        ServerPlayer bystander = host.join(5, 0, 0);
        BattleWeatherConfig wanted = new BattleWeatherConfig(true, true, true, true, true, 8, true, false);
        FabricBattleWeatherConfigClient.sendUpdate(wanted);
        assertEquals(BattleWeatherConfig.defaults(), RuntimeServices.config());
        assertEquals(2, reader.received.size());
        assertEquals(1, bystander.received.size());

        host.disconnect();
        ServerPlayer operator = host.join(9, 0, GameHost.OPERATOR);
        FabricBattleWeatherConfigClient.sendUpdate(wanted);
        assertTrue(Files.readAllLines(settingsFile()).contains("spectator_radius_blocks=8"));
        assertEquals(wanted, RuntimeServices.config());
        assertEquals(wanted, lastSync(reader).config());
        assertEquals(wanted, BattleWeatherConfigClientState.current().config());

        host.stopServer();
        FabricBattleWeatherConfigClient.sendUpdate(BattleWeatherConfig.defaults());
        assertEquals(wanted, lastSync(operator).config());
        assertTrue(Files.readAllLines(settingsFile()).contains("spectator_radius_blocks=8"));
    }

    @Test
    void disconnectingResetsTheClientsSettings() {
        host.startServer(dir);
        host.join(0, 0, GameHost.OPERATOR);
        host.disconnect();
        assertFalse(BattleWeatherConfigClientState.current().received());
        FabricBattleWeatherConfigClient.sendUpdate(BattleWeatherConfig.defaults());
        assertEquals(BattleWeatherConfig.defaults(), RuntimeServices.config());
    }

    @Test
    void anOutdoorBattleInTheRainIsSeenByItsPlayersAndNearbySpectators() {
        host.startServer(dir);
        weather(true, false);
        ServerPlayer a = host.join(0, 0, 0);
        ServerPlayer b = host.join(2, 0, 0);
        ServerPlayer near = host.join(11, 0, 0);
        ServerPlayer far = host.join(101, 0, 0);
        PokemonBattle battle = PokemonBattle.start(new PlayerBattleActor(a), new PlayerBattleActor(b));
        assertEquals(List.of("|-weather|RainDance"), battle.getShowdownMessages());
        host.tick(20);
        assertEquals(Arrays.asList("osweather:rain", "osweather:rain", "osweather:rain", null), seen(a, b, near, far));
        assertEquals(1, RuntimeServices.coordinator().activeBattleCount());

        host.stopServer();
        assertEquals(Arrays.asList(null, null, null, null), seen(a, b, near, far));
        assertEquals(0, RuntimeServices.coordinator().activeBattleCount());
    }

    @Test
    void aBattleUnderARoofOrUnderWaterStartsWithoutWeather() {
        host.startServer(dir);
        weather(true, false);
        ServerPlayer player = host.join(0, 0, 0);
        host.server.overworld().placeSolid(0, 70, 0);
        PokemonBattle roofed = PokemonBattle.start(new PlayerBattleActor(player));
        class_1309 swimmer = new class_1309(host.server.overworld(), 40.5, 64, 0);
        host.server.overworld().placeWater(40, 65, 0);
        PokemonBattle underwater = PokemonBattle.start(new PlayerBattleActor(host.join(40, 0, 0)), new PokemonBattleActor(swimmer));
        host.tick(20);
        assertEquals(List.of(), roofed.getShowdownMessages());
        assertEquals(List.of(), underwater.getShowdownMessages());
        assertNull(OSWeather.api().presetSeen(player.getUUID()));
    }

    @Test
    void weatherChangingDuringTheBattleReachesTheBattleAndItsPlayers() {
        host.startServer(dir);
        weather(true, false);
        ServerPlayer player = host.join(0, 0, 0);
        PokemonBattle battle = PokemonBattle.start(new PlayerBattleActor(player));
        host.tick(20);
        weather(false, true);
        host.tick(40);
        assertEquals("|-weather|Snowscape", battle.getShowdownMessages().getLast());
        assertEquals(List.of("osweather:snow"), seen(player));

        battle.setWeather("none");
        host.tick(20);
        assertEquals("|-weather|Snowscape", battle.getShowdownMessages().getLast());
        host.server.freeze(true);
        battle.setWeather("none");
        host.tick(20);
        host.server.freeze(false);
        host.tick(20);
        assertEquals("|-weather|Snowscape", battle.getShowdownMessages().getLast());
        weather(false, false);
        host.tick(40);
        assertEquals("|-weather|none", battle.getShowdownMessages().getLast());
        assertEquals(Arrays.asList((String) null), seen(player));
    }

    @Test
    void aBattleThatEndsReleasesItsOverrides() {
        host.startServer(dir);
        weather(true, false);
        ServerPlayer a = host.join(0, 0, 0);
        ServerPlayer b = host.join(50, 0, 0);
        PokemonBattle byEvent = PokemonBattle.start(new PlayerBattleActor(a));
        PokemonBattle silently = PokemonBattle.start(new PlayerBattleActor(b));
        host.tick(20);
        assertEquals(List.of("osweather:rain", "osweather:rain"), seen(a, b));
        byEvent.end();
        silently.setEnded(true);
        assertEquals(Arrays.asList(null, "osweather:rain"), seen(a, b));
        host.tick(20);
        assertEquals(Arrays.asList(null, null), seen(a, b));
        assertEquals(0, RuntimeServices.coordinator().activeBattleCount());
    }

    @Test
    void turningTheModOffDropsItsBattlesAndTracksNoNewOnes() {
        host.startServer(dir);
        weather(true, false);
        ServerPlayer operator = host.join(0, 0, GameHost.OPERATOR);
        PokemonBattle.start(new PlayerBattleActor(operator));
        host.tick(20);
        FabricBattleWeatherConfigClient.sendUpdate(new BattleWeatherConfig(false, true, true, true, true, 32, true, false));
        assertEquals(0, RuntimeServices.coordinator().activeBattleCount());
        assertEquals(Arrays.asList((String) null), seen(operator));
        PokemonBattle later = PokemonBattle.start(new PlayerBattleActor(operator));
        host.tick(20);
        assertEquals(List.of(), later.getShowdownMessages());
        assertEquals(0, RuntimeServices.coordinator().activeBattleCount());
    }

    @Test
    void modMenuOpensTheScreenWhoseSaveReachesTheServer() throws IOException {
        host.startServer(dir);
        Screen parent = new Screen(Component.translatable("Mods"));
        ClothConfigScreen offline = (ClothConfigScreen) host.openConfigScreen(parent);
        assertEquals("Not connected to a server: these settings can't be edited.",
                offline.getEntries().getFirst().getFieldName().getString());

        ServerPlayer operator = host.join(0, 0, GameHost.OPERATOR);
        ServerPlayer other = host.join(5, 0, 0);
        ClothConfigScreen screen = (ClothConfigScreen) host.openConfigScreen(parent);
        assertSame(parent, screen.getParent());
        assertEquals("OSWeather x Cobblemon Settings", screen.getTitle().getString());
        assertEquals("You are an operator: saving applies these settings to the server.",
                screen.getEntries().getFirst().getFieldName().getString());
        screen.getEntries().stream().skip(1).forEach(entry -> {
            assertFalse(entry.getFieldName().getString().startsWith("osweather_cobblemon."));
            assertFalse(entry.getTooltip().getString().startsWith("osweather_cobblemon."));
        });
        spectators(screen).setValue(false);
        screen.saveAll();
        assertTrue(Files.readAllLines(settingsFile()).contains("nearby_spectators=false"));
        assertFalse(lastSync(operator).config().nearbySpectators());
        assertFalse(lastSync(other).config().nearbySpectators());

        host.disconnect();
        host.join(9, 0, 0);
        ClothConfigScreen locked = (ClothConfigScreen) host.openConfigScreen(parent);
        assertEquals("Read-only: only operators can change the server's settings.",
                locked.getEntries().getFirst().getFieldName().getString());
        spectators(locked).setValue(true);
        assertEquals(false, spectators(locked).getValue());
        int syncs = operator.received.size();
        locked.saveAll();
        assertEquals(syncs, operator.received.size());
    }

    /**
     * Finds the entry by its visible label. The cast is unchecked, so a label that names a
     * non-boolean entry fails only when its value is used.
     */
    @SuppressWarnings("unchecked")
    static AbstractConfigListEntry<Boolean> spectators(ClothConfigScreen screen) {
        return (AbstractConfigListEntry<Boolean>) GameHost.entry(screen, "Nearby spectators");
    }

    @Test
    void withoutClothConfigTheParentScreenComesBack() throws Exception {
        ClassLoader app = getClass().getClassLoader();
        ClassLoader withoutCloth = new ClassLoader(app.getParent()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                if (name.startsWith("me.shedaniel.")) throw new ClassNotFoundException(name);
                try (InputStream in = app.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
            }
        };
        // Screen and Component are loaded through the same loader, because getMethod must match
        // the Screen type the compat class was linked against. Consumer comes from the platform
        // and is shared by both loaders.
        Class<?> compat = withoutCloth.loadClass(OSWeatherCobblemonClothConfigCompat.class.getName());
        Class<?> screenClass = withoutCloth.loadClass(Screen.class.getName());
        // The cast makes null a single Component argument instead of a null varargs array.
        Object parent = screenClass.getConstructor(withoutCloth.loadClass(Component.class.getName())).newInstance((Object) null);
        Method create = compat.getMethod("createScreenOrParent", screenClass, Consumer.class);
        // With Cloth Config unavailable, the bridge must return the very parent screen it was
        // given.
        assertSame(parent, create.invoke(null, parent, (Consumer<?>) config -> { }));
    }
}
