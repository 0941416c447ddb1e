package com.calvotro.oscobblemon.battle;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.util.List;
import java.util.UUID;

/** Stand-in for the OS Cobblemon Library's battle inspector: a battle's actors and its players. */
public final class BattleInspector {
    public static List<BattleActor> actors(PokemonBattle battle) {
        return battle.getActors();
    }

    public static List<UUID> playerIds(PokemonBattle battle) {
        return battle.getActors().stream()
                .filter(actor -> actor instanceof PlayerBattleActor)
                .map(actor -> ((PlayerBattleActor) actor).getEntity().getUUID())
                .toList();
    }

    private BattleInspector() {
    }
}
