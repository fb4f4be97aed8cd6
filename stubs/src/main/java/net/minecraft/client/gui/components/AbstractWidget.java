// Stand-in for Minecraft's AbstractWidget: a labelled rectangle on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private Component message;
    public int x, y, width, height;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getMessage, setMessage */
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    /** onClick */
    public abstract void m_5716_(double mouseX, double mouseY);

    /** render: the label */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws only a grey box with no message text, whereas a game Button also draws its label.
        graphics.m_280509_(x, y, x + width, y + height, 0xFF404040);
    }
}
