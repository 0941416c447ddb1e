package com.cobblemon.mod.common.api.battles.model.actor;

/** Stand-in for a Cobblemon battle actor that stands in the world as an entity. */
public interface EntityBackedBattleActor<T> {
    T getEntity();
}
