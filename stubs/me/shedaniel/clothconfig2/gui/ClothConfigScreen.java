package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in for the screen that Cloth Config builds: its title, parent and entries, and its Save button. */
public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<AbstractConfigListEntry<?>> entries;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, List<AbstractConfigListEntry<?>> entries, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.entries = entries;
        this.savingRunnable = savingRunnable;
    }

    public Screen getParent() { return parent; }
    public List<AbstractConfigListEntry<?>> getEntries() { return entries; }

    /** Save: every entry hands its value to its save consumer, then the saving runnable runs. */
    public void saveAll() {
        entries.forEach(AbstractConfigListEntry::save);
        savingRunnable.run();
    }
}
