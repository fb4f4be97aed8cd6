// Stand-in for Blaze3D's VertexFormat: the elements of a vertex, and the primitive modes.
package com.mojang.blaze3d.vertex;

import com.google.common.collect.ImmutableList;

public class VertexFormat {
    private final ImmutableList<VertexFormatElement> elements;

    public VertexFormat(VertexFormatElement... elements) {
        this.elements = ImmutableList.copyOf(elements);
    }

    /** getElements */
    public ImmutableList<VertexFormatElement> m_86023_() {
        return elements;
    }

    @Override
    public String toString() {
        return elements.toString();
    }

    public enum Mode {
        LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS
    }
}
