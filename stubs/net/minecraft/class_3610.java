package net.minecraft;

/** Stand-in for Minecraft's fluid state (intermediary class_3610): empty, or water. */
public record class_3610(boolean water) {
    public boolean method_15769() {
        return !water;
    }
}
