// Stand-in for Blaze3D's BufferBuilder: records the vertices it is given (nothing is uploaded to a GPU).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    private Vertex current = new Vertex();
    private VertexFormat.Mode mode;
    private VertexFormat format;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    /** end */
    public RenderedBuffer m_231175_() {
        return new RenderedBuffer(mode, format, new ArrayList<>(vertices));
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        current.x = (float) x;
        current.y = (float) y;
        current.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        current.color = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        current.overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        current.light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        current.nx = x;
        current.ny = y;
        current.nz = z;
        return this;
    }

    /**
     * Stores the vertex whatever was set and leaves unset fields at their defaults, with colour
     * -1; the game's builder instead throws when elements of the begun format are left unfilled.
     */
    @Override
    public void m_5752_() {
        vertices.add(current);
        current = new Vertex();
    }

    /** One recorded vertex; colour packed as ARGB. */
    public static class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = -1, overlay, light;
    }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
    }
}
