package com.calvotro.oscobblemon.battle;

/** Stand-in for the OS Cobblemon Library's start-of-battle weather, with its Showdown id. */
public enum InitialBattleWeather {
    RAIN("RainDance"), SNOW("Snowscape"), SANDSTORM("Sandstorm");

    final String showdownId;

    InitialBattleWeather(String showdownId) {
        this.showdownId = showdownId;
    }
}
