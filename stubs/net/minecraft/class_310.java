package net.minecraft;

import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for the one local Minecraft client (intermediary class_310). It is connected to a server as one of its
 * players, or to none.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private ServerPlayer player;

    public static class_310 getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the client thread, which here is the caller's. */
    public void execute(Runnable task) {
        task.run();
    }

    /** The player this client is connected as, or null. */
    public ServerPlayer player() {
        return player;
    }

    public void connect(ServerPlayer player) {
        this.player = player;
    }

    public void disconnect() {
        this.player = null;
    }
}
