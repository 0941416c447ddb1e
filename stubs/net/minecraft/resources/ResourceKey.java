package net.minecraft.resources;

/** Stand-in for Minecraft's registry key, such as a world's dimension, by both names. */
public record ResourceKey(ResourceLocation location) {
    public ResourceLocation method_29177() {
        return location;
    }
}
