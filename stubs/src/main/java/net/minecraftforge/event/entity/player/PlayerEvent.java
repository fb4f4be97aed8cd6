// Stand-in for Forge's PlayerEvent and the player events the game posts.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    public PlayerEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(Player player) {
            super(player);
        }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        /**
         * Forge gives these as ResourceKey<Level> through getFrom and getTo; here they are bare
         * locations.
         */
        public final ResourceLocation from, to;

        public PlayerChangedDimensionEvent(Player player, ResourceLocation from, ResourceLocation to) {
            super(player);
            this.from = from;
            this.to = to;
        }
    }

    /** Posted when a new player entity replaces the old one after death or a return from the End. */
    public static class Clone extends PlayerEvent {
        private final Player original;

        public Clone(Player player, Player original, boolean wasDeath) {
            super(player);
            // wasDeath is dropped; Forge keeps it for isWasDeath.
            this.original = original;
        }

        public Player getOriginal() { return original; }
    }

    public static class StartTracking extends PlayerEvent {
        private final Entity target;

        public StartTracking(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }
}
