// Stand-in for Minecraft's RenderBuffers: the buffers a frame draws into; the host hands each frame's
// buffer source here.
package net.minecraft.client.renderer;

public class RenderBuffers {
    public MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** bufferSource */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
