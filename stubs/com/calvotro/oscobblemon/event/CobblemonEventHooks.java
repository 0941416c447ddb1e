package com.calvotro.oscobblemon.event;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleEndedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;

import java.util.function.Consumer;

/** Stand-in for the OS Cobblemon Library's event hooks: subscribes handlers to Cobblemon's battle events. */
public final class CobblemonEventHooks {
    public static void onBattleStartedPre(Consumer<BattleStartedEvent.Pre> handler) {
        CobblemonEvents.BATTLE_STARTED_PRE.add(handler);
    }

    public static void onBattleStartedPost(Consumer<BattleStartedEvent.Post> handler) {
        CobblemonEvents.BATTLE_STARTED_POST.add(handler);
    }

    public static void onBattleEnded(Consumer<BattleEndedEvent> handler) {
        CobblemonEvents.BATTLE_ENDED.add(handler);
    }

    private CobblemonEventHooks() {
    }
}
