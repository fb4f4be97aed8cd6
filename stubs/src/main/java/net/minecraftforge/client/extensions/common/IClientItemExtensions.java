// Stand-in for Forge's IClientItemExtensions: an item's client hooks, gathered once per item through
// Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };
    Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();

    static IClientItemExtensions of(ItemStack stack) {
        return BY_ITEM.computeIfAbsent(stack.m_41720_(), item -> {
            IClientItemExtensions[] found = {DEFAULT};
            item.initializeClient(ext -> found[0] = ext);
            return found[0];
        });
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Null here, where Forge's default gives the game's own block-entity item renderer.
        return null;
    }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return original;
    }
}
