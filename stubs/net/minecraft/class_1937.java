package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for a Minecraft world (intermediary class_1937, Mojang's ServerLevel): its dimension, its game time and the
 * blocks that the host places, by both names.
 */
public class class_1937 {
    private final ResourceKey dimension;
    private final Set<class_2338> solidBlocks = new HashSet<>();
    private final Set<class_2338> water = new HashSet<>();
    private long gameTime;

    public class_1937(String dimensionId) {
        String[] parts = dimensionId.split(":", 2);
        this.dimension = new ResourceKey(ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]));
    }

    public ResourceKey method_27983() { return dimension; }
    public ResourceKey dimension() { return dimension; }
    public long method_8510() { return gameTime; }
    public long getGameTime() { return gameTime; }

    /** The sky is visible unless a solid block stands above the position in its column. */
    public boolean method_8311(class_2338 pos) {
        return solidBlocks.stream().noneMatch(b -> b.x() == pos.x() && b.z() == pos.z() && b.y() > pos.y());
    }

    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(water.contains(pos));
    }

    /** The host's part: places a solid block. */
    public void placeSolid(int x, int y, int z) {
        solidBlocks.add(new class_2338(x, y, z));
    }

    /** The host's part: places water. */
    public void placeWater(int x, int y, int z) {
        water.add(new class_2338(x, y, z));
    }

    /** The host's part: the world's clock advances one tick. */
    public void tick() {
        gameTime++;
    }
}
