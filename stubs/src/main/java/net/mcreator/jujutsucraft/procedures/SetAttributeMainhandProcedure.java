// Stand-in for the host mod's SetAttributeMainhandProcedure: writes the host's own attribute values to a held stack.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.item.ItemStack;

public class SetAttributeMainhandProcedure {
    public static void execute(ItemStack targetitem) {
        if (targetitem == null || targetitem.m_41619_()) return;
        targetitem.m_41784_().m_128347_("CursePower", 0.0D);
        targetitem.m_41784_().m_128347_("Power", 1.0D);
        targetitem.m_41784_().m_128347_("Weight", 1.0D);
    }
}
