package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/**
 * Stand-in for the Minecraft server, by both names: its directory, its tick count, its worlds by dimension and its
 * online players. The host ticks it and joins players.
 */
public class MinecraftServer {
    private final Path directory;
    private final Map<String, class_1937> worlds = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;
    private boolean frozen;

    public MinecraftServer(Path directory) {
        this.directory = directory;
        level("minecraft:overworld");
    }

    public Path getServerDirectory() { return directory; }
    public Path method_3831() { return directory; }
    public int getTickCount() { return tickCount; }
    public int method_3780() { return tickCount; }
    public PlayerList getPlayerList() { return playerList; }
    public PlayerList method_3760() { return playerList; }
    public class_1937 overworld() { return worlds.get("minecraft:overworld"); }
    public class_1937 method_30002() { return overworld(); }

    /** Runs the task on the server thread, which here is the caller's. */
    public void execute(Runnable task) {
        task.run();
    }

    /** The world of a dimension such as minecraft:the_nether, made on first use. */
    public class_1937 level(String dimensionId) {
        return worlds.computeIfAbsent(dimensionId, class_1937::new);
    }

    /** The host's part: a player joins in the given world. */
    public ServerPlayer join(class_1937 world, double x, double y, double z, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, world, x, y, z, permissionLevel);
        playerList.getPlayers().add(player);
        return player;
    }

    /** The host's part: one server tick, each world's clock with it unless frozen. */
    public void tick() {
        tickCount++;
        if (!frozen) {
            worlds.values().forEach(class_1937::tick);
        }
    }

    /** The host's part: like /tick freeze, the worlds' clocks stand still while the server keeps ticking. */
    public void freeze(boolean frozen) {
        this.frozen = frozen;
    }
}
