package example;

import com.calvotro.osweathercobblemon.neoforge.OSWeatherCobblemonNeoForge;
import com.calvotro.osweathercobblemon.neoforge.OSWeatherCobblemonNeoForgeClientEvents;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_310;
import net.minecraft.class_3244;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The host's part, played for the example and the tests, and no part of the mod: one game with its local client, a
 * server at a time, and the mod loaded by Fabric or by NeoForge, each in its own way.
 */
public abstract class GameHost {
    public static final int OPERATOR = 4;
    public MinecraftServer server;

    /** Loads the mod as the named loader does; once a process, as in one game. */
    public static GameHost load(String loader) throws ReflectiveOperationException {
        return switch (loader) {
            case "fabric" -> new Fabric();
            case "neoforge" -> new NeoForgeLoader();
            default -> throw new IllegalArgumentException("Loader must be fabric or neoforge, not '" + loader + "'");
        };
    }

    public MinecraftServer startServer(Path directory) {
        server = new MinecraftServer(directory);
        started();
        return server;
    }

    /** A player joins the overworld at y 64, outdoors; the first to join while the client is free is the client. */
    public ServerPlayer join(double x, double z, int permissionLevel) {
        ServerPlayer player = server.join(server.overworld(), x, 64, z, permissionLevel);
        if (class_310.getInstance().player() == null) {
            class_310.getInstance().connect(player);
        }
        joined(player);
        return player;
    }

    /**
     * The ticks run back to back with no wait, unlike a Minecraft server, which spaces them 50 ms
     * apart, 20 a second.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            ticked();
        }
    }

    /** The client opens the mod's config screen from the loader's mod list. */
    public abstract Screen openConfigScreen(Screen parent);

    public void disconnect() {
        class_310.getInstance().disconnect();
        disconnected();
    }

    public void stopServer() {
        stopped();
        server = null;
    }

    /** The entry of a config screen with that label, as a user finds it. */
    public static AbstractConfigListEntry<?> entry(ClothConfigScreen screen, String label) {
        return screen.getEntries().stream()
                .filter(entry -> entry.getFieldName().getString().equals(label))
                .findFirst().orElseThrow();
    }

    protected abstract void started();
    protected abstract void joined(ServerPlayer player);
    protected abstract void ticked();
    protected abstract void disconnected();
    protected abstract void stopped();

    /** Fabric: the entrypoints that fabric.mod.json lists, and Fabric API's events. */
    private static final class Fabric extends GameHost {
        private final ModMenuApi modMenu;

        /**
         * Each entrypoint is read as a plain class name and built with its no-argument
         * constructor. Fabric Loader also accepts static fields and methods written as
         * Class::member, and object entries that name a language adapter.
         */
        Fabric() throws ReflectiveOperationException {
            JsonObject entrypoints;
            try (Reader reader = new InputStreamReader(
                    GameHost.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
                entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            } catch (IOException exception) {
                throw new IllegalStateException(exception);
            }
            for (JsonElement main : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) create(main)).onInitialize();
            }
            for (JsonElement client : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) create(client)).onInitializeClient();
            }
            modMenu = (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0));
        }

        private static Object create(JsonElement className) throws ReflectiveOperationException {
            return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
        }

        @Override
        public Screen openConfigScreen(Screen parent) {
            return modMenu.getModConfigScreenFactory().create(parent);
        }

        @Override protected void started() { ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server); }
        @Override protected void joined(ServerPlayer player) {
            // Null stands for the packet sender, which Fabric API always supplies to join
            // handlers.
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
        }
        @Override protected void ticked() { ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server); }
        @Override protected void disconnected() {
            // Null stands for the client's packet listener, which Fabric API passes to disconnect
            // handlers.
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, class_310.getInstance());
        }
        @Override protected void stopped() { ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server); }
    }

    /** NeoForge: the @Mod class built with its mod bus and container, its client subscriber, and the game bus. */
    private static final class NeoForgeLoader extends GameHost {
        private final ModContainer container = new ModContainer();

        NeoForgeLoader() throws ReflectiveOperationException {
            FMLEnvironment.dist = Dist.CLIENT;
            IEventBus modBus = BusBuilder.builder().build();
            // Only the constructor taking exactly IEventBus then ModContainer is tried. NeoForge
            // picks the arguments to inject by type, so it also accepts other orders and subsets,
            // and a Dist argument.
            OSWeatherCobblemonNeoForge.class.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            modBus.post(new RegisterPayloadHandlersEvent());
            Class<?> subscriber = OSWeatherCobblemonNeoForgeClientEvents.class;
            if (List.of(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(FMLEnvironment.dist)) {
                NeoForge.EVENT_BUS.register(subscriber);
            }
        }

        @Override
        public Screen openConfigScreen(Screen parent) {
            // Without a registered factory this hands back the parent screen. NeoForge's mod list
            // instead offers no config button for such a mod.
            return container.getCustomExtension(IConfigScreenFactory.class)
                    .map(factory -> factory.createScreen(container, parent))
                    .orElse(parent);
        }

        @Override protected void started() { NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)); }
        @Override protected void joined(ServerPlayer player) { NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player)); }
        @Override protected void ticked() { NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server)); }
        @Override protected void disconnected() { NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut()); }
        @Override protected void stopped() { NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server)); }
    }
}
