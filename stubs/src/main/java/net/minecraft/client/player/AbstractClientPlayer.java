// Stand-in for Minecraft's AbstractClientPlayer: a player as a client sees it.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    /** The messages shown to this client: chat and action bar. */
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();

    public AbstractClientPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void m_5661_(Component message, boolean onActionBar) {
        (onActionBar ? actionBar : chat).add(message);
    }
}
