// Stand-in for Minecraft's EntityRendererProvider: builds a renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;

        public Context(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() { return dispatcher; }
    }
}
