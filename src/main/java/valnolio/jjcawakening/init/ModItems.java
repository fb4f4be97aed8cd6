/*
 * Declares the mod's items on a Forge deferred register in the jjcawaken namespace; register must
 * receive the mod event bus so GOD_CUBE is filled in when Forge registers items.
 */
package valnolio.jjcawakening.init;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import valnolio.jjcawakening.item.GodCubeItem;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "jjcawaken");

    /**
     * The supplier builds a fresh GodCubeItem with these properties at registration time rather
     * than when this class loads.
     */
    public static final RegistryObject<Item> GOD_CUBE =
            ITEMS.register("god_cube",
                    () -> new GodCubeItem(
                            new Item.Properties()
                                    .m_41497_(Rarity.EPIC)
                                    .m_41487_(64)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
