// Stand-in for Forge's registry: ids to values and back.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public ResourceLocation getRegistryName() { return name; }

    /**
     * Unlike Forge, a key registered twice silently replaces the earlier value, and the old value
     * still maps back to the key.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public ResourceLocation getKey(V value) { return keys.get(value); }
    @Override
    public V getValue(ResourceLocation key) { return values.get(key); }
    @Override
    public boolean containsKey(ResourceLocation key) { return values.containsKey(key); }
    @Override
    public Set<ResourceLocation> getKeys() { return values.keySet(); }
}
