package example;

import com.calvotro.osweather.OSWeather;
import com.calvotro.osweather.api.weather.AtmosphereSnapshot;
import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;
import com.calvotro.osweathercobblemon.platform.BattleWeatherConfigSyncPayload;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The example, no part of the mod: plays the game's part around the mod on one loader (fabric or neoforge) and prints
 * what the players see and receive.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        GameHost host = GameHost.load(args.length > 0 ? args[0] : "");
        Path directory = Files.createTempDirectory("osweather-cobblemon-server");
        host.startServer(directory);
        System.out.println("Server started in " + directory);

        Map<String, ServerPlayer> players = new LinkedHashMap<>();
        ServerPlayer operator = host.join(0, 0, GameHost.OPERATOR);
        players.put("operator (the local client)", operator);
        ServerPlayer second = host.join(2, 0, 0);
        players.put("second player, beside them", second);
        players.put("third player, 10 blocks from the battle", host.join(11, 0, 0));
        players.put("fourth player, 100 blocks from the battle", host.join(101, 0, 0));

        OSWeather.api().setWeather("minecraft:overworld", new AtmosphereSnapshot(true, false, false, 0.0F));
        System.out.println("Rain set in the overworld; the operator and the second player start a battle.");
        PokemonBattle battle = PokemonBattle.start(new PlayerBattleActor(operator), new PlayerBattleActor(second));
        // These 60 ticks stand for three seconds at Minecraft's 20 ticks a second, but
        // GameHost.tick runs them back to back, so no real time passes between them.
        host.tick(60);
        printPresets("After 3 seconds of battle", players);

        ClothConfigScreen screen = (ClothConfigScreen) host.openConfigScreen(new Screen(Component.translatable("Mods")));
        System.out.println("Config screen '" + screen.getTitle().getString() + "' says: "
                + screen.getEntries().getFirst().getFieldName().getString());
        @SuppressWarnings("unchecked")
        AbstractConfigListEntry<Boolean> spectators =
                (AbstractConfigListEntry<Boolean>) GameHost.entry(screen, "Nearby spectators");
        spectators.setValue(false);
        screen.saveAll();
        System.out.println("The operator turned nearby spectators off and saved.");
        host.tick(20);

        System.out.println("Saved properties file:");
        Files.readAllLines(directory.resolve("config").resolve(BattleWeatherConfig.CONFIG_PATH))
                .forEach(line -> System.out.println("  " + line));
        players.forEach((name, player) -> {
            BattleWeatherConfigSyncPayload last = (BattleWeatherConfigSyncPayload) player.received.getLast();
            System.out.println("Last settings synced to the " + name + ": editable=" + last.editable()
                    + ", " + last.config());
        });
        printPresets("A second later", players);

        battle.end();
        printPresets("After the battle ended", players);
        host.disconnect();
        host.stopServer();
        System.out.println("Client disconnected and server stopped.");
    }

    private static void printPresets(String when, Map<String, ServerPlayer> players) {
        System.out.println(when + ", each player sees:");
        players.forEach((name, player) -> {
            String preset = OSWeather.api().presetSeen(player.getUUID());
            System.out.println("  " + name + ": " + (preset == null ? "nothing" : preset));
        });
    }

    private Example() {
    }
}
