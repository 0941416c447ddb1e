package com.cobblemon.mod.common.api.battles.model.actor;

/** Stand-in for a side of a Cobblemon battle. */
public abstract class BattleActor {
}
