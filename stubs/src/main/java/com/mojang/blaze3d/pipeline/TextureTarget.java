// Stand-in for Blaze3D's TextureTarget.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    /**
     * Both flags are ignored here, and no buffers are allocated.
     */
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(width, height);
    }
}
