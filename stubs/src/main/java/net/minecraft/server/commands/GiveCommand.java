// Stand-in for Minecraft's GiveCommand: /give puts the stack in the inventory and drops a fake item for the
// pickup animation, or drops what did not fit.
package net.minecraft.server.commands;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
    public static void giveItem(ServerPlayer player, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        boolean added = player.m_150109_().m_36054_(stack);
        if (added && stack.m_41619_()) {
            ItemEntity fake = player.m_36176_(new ItemStack(item, 1), false);
            fake.m_32067_();
        } else {
            player.m_36176_(stack, false);
        }
    }
}
