package net.minecraft;

/** Stand-in for Minecraft's block position (intermediary class_2338). */
public record class_2338(int x, int y, int z) {
    /** The position one block up. */
    public class_2338 method_10084() {
        return new class_2338(x, y + 1, z);
    }
}
