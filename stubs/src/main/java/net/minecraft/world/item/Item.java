// Stand-in for Minecraft's Item with Forge's item extension hooks.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }
    /** onCraftedBy */
    public void m_7836_(ItemStack stack, Level level, Player player) { }
    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { }
    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { }

    /** Forge: whether createEntity replaces the dropped item entity */
    public boolean hasCustomEntity(ItemStack stack) { return false; }
    /** Forge: the entity that replaces a dropped item entity, or null to keep it */
    public Entity createEntity(Level level, Entity location, ItemStack stack) { return null; }
    /** Forge: ticks before a dropped stack despawns */
    public int getEntityLifespan(ItemStack stack, Level level) { return 6000; }
    /** Forge: hands the client extensions to the game */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }

    public static class Properties {
        private int maxStackSize = 64;

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            return this;
        }

        /** stacksTo */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
