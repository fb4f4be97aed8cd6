// Stand-in for Forge's SimpleChannel over the host's in-memory network: every message is encoded to
// bytes, and decoded and handled on the receiving side, inside that side's client where it is one.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Set by the host: the client of a server player, and the server player of a client. */
    public static Function<ServerPlayer, Minecraft> clientOf = p -> null;
    public static Function<Minecraft, ServerPlayer> serverPlayerOf = mc -> null;

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byType.put(type, message);
        byId.put(id, message);
    }

    /**
     * Unlike Forge, which sends the packet over the connection, this encodes, decodes and runs the
     * handler at once on the calling thread, before it returns.
     */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, serverPlayerOf.apply(Minecraft.m_91087_()));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.players() == null) {
            sendToServer(message);
            return;
        }
        Minecraft current = Minecraft.m_91087_();
        // Players the host gave no client silently get nothing. Each other client becomes the
        // current Minecraft instance only while its handler runs.
        for (ServerPlayer player : target.players()) {
            Minecraft client = clientOf.apply(player);
            if (client == null) continue;
            Minecraft.setInstance(client);
            try {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            } finally {
                Minecraft.setInstance(current);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.writeInt(type.id());
        type.encoder().accept(message, out);
        byte[] bytes = new byte[out.unwrap().readableBytes()];
        out.unwrap().readBytes(bytes);

        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Message<M> received = (Message<M>) byId.get(in.readInt());
        M decoded = received.decoder().apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(decoded, () -> context);
    }
}
