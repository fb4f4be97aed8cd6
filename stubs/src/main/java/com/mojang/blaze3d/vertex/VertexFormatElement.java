// Stand-in for Blaze3D's VertexFormatElement: one named part of a vertex.
package com.mojang.blaze3d.vertex;

public record VertexFormatElement(String name) {
}
