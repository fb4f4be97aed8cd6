// Stand-in for Minecraft's Font: fixed-width text, 9 pixels high.
package net.minecraft.client.gui;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
