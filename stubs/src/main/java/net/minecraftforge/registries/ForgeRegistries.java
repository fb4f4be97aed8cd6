// Stand-in for Forge's ForgeRegistries: the registries the mod and the host mod fill, and the game's player type.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceLocation("item"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(new ResourceLocation("entity_type"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(new ResourceLocation("sound_event"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(new ResourceLocation("particle_type"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(new ResourceLocation("mob_effect"));

    static {
        // Only the player type is filled in beforehand, while Forge's registries hold every
        // vanilla entry.
        ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.f_20532_);
    }
}
