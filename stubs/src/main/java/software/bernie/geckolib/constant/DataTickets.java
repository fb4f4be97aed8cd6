// Stand-in for GeckoLib's DataTickets: the data keys renderers fill in.
package software.bernie.geckolib.constant;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.object.DataTicket;

public final class DataTickets {
    public static final DataTicket<Entity> ENTITY = new DataTicket<>("entity");
}
