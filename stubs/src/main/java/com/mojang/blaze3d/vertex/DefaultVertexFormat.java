// Stand-in for Blaze3D's DefaultVertexFormat: the vertex elements and the formats built from them.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** ELEMENT_POSITION, COLOR, UV0, UV1 (overlay), UV2 (lightmap), NORMAL, PADDING */
    public static final VertexFormatElement f_85804_ = new VertexFormatElement("Position");
    public static final VertexFormatElement f_85805_ = new VertexFormatElement("Color");
    public static final VertexFormatElement f_85806_ = new VertexFormatElement("UV0");
    public static final VertexFormatElement f_85807_ = new VertexFormatElement("UV1");
    public static final VertexFormatElement f_85808_ = new VertexFormatElement("UV2");
    public static final VertexFormatElement f_85809_ = new VertexFormatElement("Normal");
    public static final VertexFormatElement f_85810_ = new VertexFormatElement("Padding");

    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat(f_85804_, f_85805_, f_85806_, f_85807_, f_85808_, f_85809_, f_85810_);
    /** PARTICLE */
    public static final VertexFormat f_85813_ = new VertexFormat(f_85804_, f_85806_, f_85805_, f_85808_);
    /** POSITION */
    public static final VertexFormat f_85814_ = new VertexFormat(f_85804_);
    /** POSITION_COLOR_TEX */
    public static final VertexFormat f_85818_ = new VertexFormat(f_85804_, f_85805_, f_85806_);
}
