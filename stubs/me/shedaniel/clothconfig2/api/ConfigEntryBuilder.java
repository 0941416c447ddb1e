/*
 * Cloth Config's ConfigEntryBuilder is an interface obtained from create(); this stub is a class
 * made with new.
 */
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import me.shedaniel.clothconfig2.gui.entries.TextListEntry;
import net.minecraft.network.chat.Component;

/** Stand-in for Cloth Config's entry builder: text, toggle and slider entries. */
public final class ConfigEntryBuilder {
    public AbstractConfigListEntry.Builder<Object, TextListEntry> startTextDescription(Component text) {
        return new AbstractConfigListEntry.Builder<>(new TextListEntry(text));
    }

    public AbstractConfigListEntry.Builder<Boolean, BooleanListEntry> startBooleanToggle(Component fieldName, boolean value) {
        return new AbstractConfigListEntry.Builder<>(new BooleanListEntry(fieldName, value));
    }

    public AbstractConfigListEntry.Builder<Integer, IntegerSliderEntry> startIntSlider(
            Component fieldName, int value, int min, int max) {
        return new AbstractConfigListEntry.Builder<>(new IntegerSliderEntry(fieldName, value, min, max));
    }
}
