// Stand-in for Forge's PacketDistributor: who receives a packet. The host fills in which clients
// belong to which server players and who tracks an entity.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** Set by the host: the players that see an entity, not counting itself. */
    public static Function<Entity, List<ServerPlayer>> trackers = e -> List.of();

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> {
        List<ServerPlayer> out = new ArrayList<>(trackers.apply(e));
        if (e instanceof ServerPlayer self && !out.contains(self)) out.add(self);
        return out;
    });
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(v -> null);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(null);
    }

    /** The receiving players; null means the server. */
    public record PacketTarget(List<ServerPlayer> players) {
    }
}
