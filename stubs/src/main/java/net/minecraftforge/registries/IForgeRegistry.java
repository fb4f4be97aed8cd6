// Stand-in for Forge's IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Forge's version declares many more methods.
 */
public interface IForgeRegistry<V> {
    ResourceLocation getRegistryName();
    void register(ResourceLocation key, V value);
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation key);
    boolean containsKey(ResourceLocation key);
    Set<ResourceLocation> getKeys();
}
