/*
 * Gives Mod Menu a config screen factory that passes the parent screen to createScreenOrParent,
 * with FabricBattleWeatherConfigClient::sendUpdate as the callback.
 */
package com.calvotro.osweathercobblemon.fabric;

import com.calvotro.osweathercobblemon.client.OSWeatherCobblemonClothConfigCompat;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class OSWeatherCobblemonFabricModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> OSWeatherCobblemonClothConfigCompat.createScreenOrParent(
            parent, FabricBattleWeatherConfigClient::sendUpdate);
    }
}
