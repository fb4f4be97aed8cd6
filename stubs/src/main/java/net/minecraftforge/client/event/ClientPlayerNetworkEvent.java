// Stand-in for Forge's ClientPlayerNetworkEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
        /**
         * The player is dropped here; Forge keeps it for getPlayer.
         */
        public LoggingIn(LocalPlayer player) {
        }
    }
}
