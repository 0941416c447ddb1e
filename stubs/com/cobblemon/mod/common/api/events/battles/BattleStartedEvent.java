package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

/** Stand-in for Cobblemon's battle start events, before and after the battle begins. */
public abstract class BattleStartedEvent {
    private final PokemonBattle battle;

    protected BattleStartedEvent(PokemonBattle battle) {
        this.battle = battle;
    }

    public PokemonBattle getBattle() {
        return battle;
    }

    /**
     * Not cancelable, unlike Cobblemon's pre-start event, which can stop the battle.
     */
    public static final class Pre extends BattleStartedEvent {
        public Pre(PokemonBattle battle) {
            super(battle);
        }
    }

    public static final class Post extends BattleStartedEvent {
        public Post(PokemonBattle battle) {
            super(battle);
        }
    }
}
