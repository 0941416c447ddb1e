package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** Stand-in for a Minecraft screen: its title. */
public class Screen {
    private final Component title;

    public Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }
}
