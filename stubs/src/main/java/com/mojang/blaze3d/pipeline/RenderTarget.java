// Stand-in for Blaze3D's RenderTarget: a framebuffer's size and ids, with no GPU behind it.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;
    /** width, height, frameBufferId */
    public int f_83915_, f_83916_, f_83920_;
    private final int colorTextureId = nextId++;

    protected RenderTarget(int width, int height) {
        this.f_83915_ = width;
        this.f_83916_ = height;
        this.f_83920_ = nextId++;
    }

    /** destroyBuffers */
    public void m_83930_() { }

    /** getColorTextureId */
    public int m_83975_() { return colorTextureId; }
}
