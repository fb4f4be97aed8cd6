/*
 * Sets up one Forge SimpleChannel and the four message types it carries, each with its encoder,
 * decoding constructor and handler. It also offers three helpers that send a message to the
 * server, to one player, or to everyone tracking an entity plus that entity. The channel is a
 * static field built when the class loads, while message ids exist only after register() has run.
 */
package valnolio.jjcawakening.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import valnolio.jjcawakening.network.client.UpdateCosmeticC2SPacket;
import valnolio.jjcawakening.network.server.SyncCosmeticS2CPacket;
import valnolio.jjcawakening.network.server.SyncMahoragaFlashS2CPacket;
import valnolio.jjcawakening.network.server.SyncSukunaTransitionS2CPacket;

/**
 * The mod's network channel. register() must run once while the mod is constructed, before any
 * packet is sent.
 */
public class NetworkPacket {
    /**
     * Both version predicates compare against this string, so a client and a server whose strings
     * differ are refused the channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("jjcawaken", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Ids follow call order: SyncCosmetic 0, UpdateCosmetic 1, SyncMahoragaFlash 2,
        // SyncSukunaTransition 3. Reordering these calls changes the ids, so client and server
        // must register in the same order.
        int id = 0;
        INSTANCE.registerMessage(id++, SyncCosmeticS2CPacket.class, SyncCosmeticS2CPacket::toBytes,
                SyncCosmeticS2CPacket::new, SyncCosmeticS2CPacket::handle);
        INSTANCE.registerMessage(id++, UpdateCosmeticC2SPacket.class, UpdateCosmeticC2SPacket::toBytes,
                UpdateCosmeticC2SPacket::new, UpdateCosmeticC2SPacket::handle);
        INSTANCE.registerMessage(id++, SyncMahoragaFlashS2CPacket.class, SyncMahoragaFlashS2CPacket::toBytes,
                SyncMahoragaFlashS2CPacket::new, SyncMahoragaFlashS2CPacket::handle);
        INSTANCE.registerMessage(id, SyncSukunaTransitionS2CPacket.class, SyncSukunaTransitionS2CPacket::toBytes,
                SyncSukunaTransitionS2CPacket::new, SyncSukunaTransitionS2CPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * If the entity is a player, it gets the message too; other players get it only while they
     * track the entity.
     */
    public static <MSG> void sendToTrackingAndSelf(Entity entity, MSG message) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
}
