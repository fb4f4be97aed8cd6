// Stand-in for Minecraft's Screen: a titled GUI screen holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title, minecraft, width, height, font */
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** children */
    public List<AbstractWidget> m_6702_() { return widgets; }

    /** init(Minecraft, width, height) */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() { }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
        // A flat fill; with a level loaded the game draws a gradient from this colour to a
        // slightly more opaque one, and otherwise a tiled dirt background.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }
}
