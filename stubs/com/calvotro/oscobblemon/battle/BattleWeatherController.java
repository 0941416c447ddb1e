package com.calvotro.oscobblemon.battle;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

/** Stand-in for the OS Cobblemon Library's weather control of a running battle. */
public final class BattleWeatherController {
    public static boolean isAvailable() {
        return true;
    }

    /** Sets the weather in the battle, CLEAR ending it; a battle that has ended takes none. */
    public static boolean queueAmbientWeather(PokemonBattle battle, AmbientBattleWeather weather) {
        if (battle.getEnded()) {
            return false;
        }
        battle.setWeather(weather.showdownId);
        return true;
    }

    private BattleWeatherController() {
    }
}
