package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import net.minecraft.class_1309;

/** Stand-in for a wild Pokémon's side of a Cobblemon battle: the Pokémon's entity. */
public final class PokemonBattleActor extends BattleActor implements EntityBackedBattleActor<class_1309> {
    private final class_1309 entity;

    public PokemonBattleActor(class_1309 entity) {
        this.entity = entity;
    }

    @Override
    public class_1309 getEntity() {
        return entity;
    }
}
