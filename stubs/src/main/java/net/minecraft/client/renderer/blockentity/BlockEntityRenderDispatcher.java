// Stand-in for Minecraft's BlockEntityRenderDispatcher: handed to item renderers, unused otherwise.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
