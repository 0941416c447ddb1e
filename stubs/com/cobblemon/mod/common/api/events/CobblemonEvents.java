package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleEndedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Cobblemon's battle events: the handlers subscribed to each. */
public final class CobblemonEvents {
    /**
     * Plain lists here; Cobblemon's are observables subscribed to with a priority.
     */
    public static final List<Consumer<BattleStartedEvent.Pre>> BATTLE_STARTED_PRE = new ArrayList<>();
    public static final List<Consumer<BattleStartedEvent.Post>> BATTLE_STARTED_POST = new ArrayList<>();
    public static final List<Consumer<BattleEndedEvent>> BATTLE_ENDED = new ArrayList<>();

    private CobblemonEvents() {
    }
}
