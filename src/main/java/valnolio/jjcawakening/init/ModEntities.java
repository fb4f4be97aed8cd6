/*
 * Declares the mod's entity types on a Forge deferred register in the jjcawaken namespace.
 * register must receive the mod event bus during setup, and GOD_CUBE holds no value until Forge
 * runs that registration.
 */
package valnolio.jjcawakening.init;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import valnolio.jjcawakening.entity.GodCubeEntity;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jjcawaken");

    /**
     * The builder lambda is deferred, so GodCubeEntity's constructor reference is bound only when
     * Forge registers entity types, under the id jjcawaken:god_cube.
     */
    public static final RegistryObject<EntityType<GodCubeEntity>> GOD_CUBE =
            ENTITIES.register("god_cube",
                    () -> EntityType.Builder.<GodCubeEntity>m_20704_(GodCubeEntity::new, MobCategory.MISC)
                            .m_20699_(0.3F, 0.3F)
                            .m_20702_(10)
                            .m_20717_(2)
                            .m_20712_("god_cube"));

    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }
}
