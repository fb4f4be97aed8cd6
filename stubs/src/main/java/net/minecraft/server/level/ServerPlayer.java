// Stand-in for Minecraft's ServerPlayer: the server's side of a joined player.
package net.minecraft.server.level;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Where displayClientMessage goes: the host hands it to the player's client. */
    public BiConsumer<Component, Boolean> messages = (message, actionBar) -> { };

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.accept(message, actionBar);
    }
}
