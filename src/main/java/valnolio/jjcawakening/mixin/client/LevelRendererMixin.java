package valnolio.jjcawakening.mixin.client;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Empty mixin into LevelRenderer. Entity clipping is handled per RenderType
 * by the entity renderer mixins.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
}
