// Stand-in for the host mod's entity registry.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.entity.FushiguroMegumiShibuyaEntity;
import net.mcreator.jujutsucraft.entity.ItadoriYujiShibuyaEntity;
import net.mcreator.jujutsucraft.entity.SukunaEntity;
import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Defers six entity types to the jujutsucraft namespace, each built by register from its
 * constructor.
 */
public class JujutsucraftModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jujutsucraft");

    public static final RegistryObject<EntityType<SukunaEntity>> SUKUNA = register("sukuna", SukunaEntity::new);
    public static final RegistryObject<EntityType<SukunaFushiguroEntity>> SUKUNA_FUSHIGURO = register("sukuna_fushiguro", SukunaFushiguroEntity::new);
    public static final RegistryObject<EntityType<SukunaPerfectEntity>> SUKUNA_PERFECT = register("sukuna_perfect", SukunaPerfectEntity::new);
    public static final RegistryObject<EntityType<ItadoriYujiShibuyaEntity>> ITADORI_YUJI_SHIBUYA = register("itadori_yuji_shibuya", ItadoriYujiShibuyaEntity::new);
    public static final RegistryObject<EntityType<FushiguroMegumiShibuyaEntity>> FUSHIGURO_MEGUMI_SHIBUYA = register("fushiguro_megumi_shibuya", FushiguroMegumiShibuyaEntity::new);
    public static final RegistryObject<EntityType<EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity>> EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA =
            register("eight_handled_sword_divergent_sila_divine_general_mahoraga", EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity::new);

    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory) {
        // All six types share MobCategory.MONSTER and the same m_20699_ arguments, 0.6F and 1.8F,
        // in this stub.
        return REGISTRY.register(name, () -> EntityType.Builder.m_20704_(factory, MobCategory.MONSTER).m_20699_(0.6F, 1.8F).m_20712_(name));
    }
}
