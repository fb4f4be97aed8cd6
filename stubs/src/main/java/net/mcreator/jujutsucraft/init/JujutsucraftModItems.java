// Stand-in for the host mod's item registry.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.item.MahoragaWheelItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers four items; only MAHORAGA_WHEEL_HELMET has its own class, the others are plain Items.
 */
public class JujutsucraftModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "jujutsucraft");

    public static final RegistryObject<Item> EXECUTIONERS_SWORD = REGISTRY.register("executioners_sword", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SUKUNA_BODY_CHESTPLATE = REGISTRY.register("sukuna_body_chestplate", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MAHORAGA_WHEEL_HELMET = REGISTRY.register("mahoraga_wheel_helmet", MahoragaWheelItem.Helmet::new);
    public static final RegistryObject<Item> MAHORAGA_BODY_HELMET = REGISTRY.register("mahoraga_body_helmet", () -> new Item(new Item.Properties().m_41487_(1)));
}
