package com.calvotro.oscobblemon.battle;

/** Stand-in for the OS Cobblemon Library's weather for a running battle, with its Showdown id; CLEAR ends it. */
public enum AmbientBattleWeather {
    RAIN("RainDance"), SNOW("Snowscape"), SANDSTORM("Sandstorm"), CLEAR("none");

    final String showdownId;

    AmbientBattleWeather(String showdownId) {
        this.showdownId = showdownId;
    }
}
