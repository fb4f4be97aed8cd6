// Stand-in for Minecraft's ResourceKey: names a registry or an entry in one.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation location) {
        return new ResourceKey<>(registry, location);
    }
}
