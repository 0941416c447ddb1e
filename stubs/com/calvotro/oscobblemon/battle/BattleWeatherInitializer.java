package com.calvotro.oscobblemon.battle;

import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;

/** Stand-in for the OS Cobblemon Library's start-of-battle weather: the battle starts in it. */
public final class BattleWeatherInitializer {
    public static boolean isAvailable() {
        return true;
    }

    public static boolean setInitialWeather(BattleStartedEvent.Pre event, InitialBattleWeather weather) {
        event.getBattle().setWeather(weather.showdownId);
        return true;
    }

    private BattleWeatherInitializer() {
    }
}
