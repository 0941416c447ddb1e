/*
 * Opens the config screen only when Cloth Config's ConfigBuilder class can be found, and otherwise
 * returns the parent screen. isAvailable probes for that class, and createScreenOrParent calls it
 * first. It then loads the screen factory class by name and invokes its static create(Screen,
 * Consumer) method. Any reflection or linkage failure, or a result that is not a Screen, falls
 * back to the parent.
 */
package com.calvotro.osweathercobblemon.client;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

public final class OSWeatherCobblemonClothConfigCompat {
    private static final String CLOTH_CONFIG_CLASS = "me.shedaniel.clothconfig2.api.ConfigBuilder";
    private static final String SCREEN_FACTORY_CLASS =
            "com.calvotro.osweathercobblemon.client.OSWeatherCobblemonClothConfigScreen";

    public static boolean isAvailable() {
        try {
            // Passing false loads the class without running its static initializer, so the probe
            // has no side effects beyond class loading.
            Class.forName(CLOTH_CONFIG_CLASS, false, OSWeatherCobblemonClothConfigCompat.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }

    public static Screen createScreenOrParent(Screen parent, Consumer<BattleWeatherConfig> updateSender) {
        if (!isAvailable()) {
            return parent;
        }
        // Loaded reflectively so Cloth Config stays an optional dependency.
        try {
            Class<?> factory = Class.forName(
                    SCREEN_FACTORY_CLASS,
                    true,
                    OSWeatherCobblemonClothConfigCompat.class.getClassLoader()
            );
            Method create = factory.getMethod("create", Screen.class, Consumer.class);
            Object screen = create.invoke(null, parent, updateSender);
            // A null return also fails the instanceof test, so a broken factory yields the parent
            // and never null in its place.
            return screen instanceof Screen result ? result : parent;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return parent;
        }
    }

    private OSWeatherCobblemonClothConfigCompat() {
    }
}
