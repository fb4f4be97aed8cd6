// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/**
 * Copy-only serializers, with none of Minecraft's byte reading or writing.
 */
public class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_;
}
