// Stand-in for Forge's NetworkHooks: the spawn packet of a custom entity, carrying the entity to copy.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }
}
