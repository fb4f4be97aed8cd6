// Stand-in for the host mod's Mahoraga wheel armour item.
package net.mcreator.jujutsucraft.item;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public abstract class MahoragaWheelItem extends Item {
    protected MahoragaWheelItem(Properties properties) {
        super(properties);
    }

    public static class Helmet extends MahoragaWheelItem {
        public Helmet() {
            super(new Properties().m_41487_(1));
        }

        /** The host mod's own client extension: the plain armour model. */
        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(IClientItemExtensions.DEFAULT);
        }
    }
}
