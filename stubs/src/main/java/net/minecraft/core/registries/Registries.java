// Stand-in for Minecraft's Registries: the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;

/**
 * Holds only these two keys, unlike Minecraft's Registries, which has one for every registry.
 */
public class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    /** ENTITY_TYPE */
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = ResourceKey.create(ROOT, new ResourceLocation("entity_type"));
    /** DAMAGE_TYPE */
    public static final ResourceKey<Registry<DamageType>> f_268580_ = ResourceKey.create(ROOT, new ResourceLocation("damage_type"));
}
