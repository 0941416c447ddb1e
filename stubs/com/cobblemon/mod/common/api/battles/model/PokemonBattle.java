package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleEndedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a Cobblemon battle: its id, its actors, whether it has ended, and the Showdown messages it has sent. Its
 * Showdown side reports the weather it is told to set as a |-weather| line; setting the weather it has reports nothing.
 */
public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final List<BattleActor> actors;
    private final List<String> showdownMessages = new ArrayList<>();
    private String weather = "none";
    private boolean ended;

    private PokemonBattle(List<BattleActor> actors) {
        this.actors = List.copyOf(actors);
    }

    public UUID getBattleId() { return battleId; }
    public boolean getEnded() { return ended; }
    public List<String> getShowdownMessages() { return showdownMessages; }
    public List<BattleActor> getActors() { return actors; }

    /** The host's part: a battle between the actors starts, posting the pre and then the post start event. */
    public static PokemonBattle start(BattleActor... actors) {
        PokemonBattle battle = new PokemonBattle(List.of(actors));
        BattleStartedEvent.Pre pre = new BattleStartedEvent.Pre(battle);
        CobblemonEvents.BATTLE_STARTED_PRE.forEach(handler -> handler.accept(pre));
        BattleStartedEvent.Post post = new BattleStartedEvent.Post(battle);
        CobblemonEvents.BATTLE_STARTED_POST.forEach(handler -> handler.accept(post));
        return battle;
    }

    /** Showdown's weather id, such as RainDance, or none to end the battle's weather. */
    public void setWeather(String showdownId) {
        if (!showdownId.equals(weather)) {
            weather = showdownId;
            showdownMessages.add("|-weather|" + showdownId);
        }
    }

    /** The host's part: the battle ends and the end event is posted. */
    public void end() {
        ended = true;
        BattleEndedEvent event = new BattleEndedEvent(this);
        CobblemonEvents.BATTLE_ENDED.forEach(handler -> handler.accept(event));
    }

    /** The host's part: the battle is marked ended without an end event. */
    public void setEnded(boolean ended) {
        this.ended = ended;
    }
}
