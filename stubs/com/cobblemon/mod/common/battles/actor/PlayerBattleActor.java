package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for a player's side of a Cobblemon battle. */
public final class PlayerBattleActor extends BattleActor implements EntityBackedBattleActor<ServerPlayer> {
    /**
     * Cobblemon's actor looks its player up by UUID instead.
     */
    private final ServerPlayer player;

    public PlayerBattleActor(ServerPlayer player) {
        this.player = player;
    }

    @Override
    public ServerPlayer getEntity() {
        return player;
    }
}
