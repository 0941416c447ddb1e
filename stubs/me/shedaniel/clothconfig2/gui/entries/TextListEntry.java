package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

/** Stand-in for Cloth Config's line of text, which holds no value. */
public class TextListEntry extends AbstractConfigListEntry<Object> {
    public TextListEntry(Component text) {
        super(text, null);
    }
}
