// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type, players included.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private PlayerRenderer playerRenderer;

    /** getRenderer: the renderers are made from the registered providers on first use */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (renderers.isEmpty()) {
            ModLoader.RENDERERS.providers.forEach((type, provider) -> renderers.put(type, provider.create(new EntityRendererProvider.Context(this))));
        }
        // All players share this one renderer, where Minecraft picks a player renderer by the
        // player's skin model.
        if (entity instanceof Player) {
            if (playerRenderer == null) playerRenderer = new PlayerRenderer(new EntityRendererProvider.Context(this));
            return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
}
