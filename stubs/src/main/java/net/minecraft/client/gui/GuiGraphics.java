// Stand-in for Minecraft's GuiGraphics: records each GUI draw, with text resolved from the lang files.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    public final List<Draw> draws = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** guiWidth, guiHeight, pose */
    public int m_280182_() { return width; }
    public int m_280206_() { return height; }
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        draws.add(new Draw("fill", null, x1, y1, x2, y2, color, color));
    }

    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        draws.add(new Draw("gradient", null, x1, y1, x2, y2, colorFrom, colorTo));
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        // Records x as the centre, whereas the game's call draws the text with a shadow, starting
        // half the text's width left of x.
        draws.add(new Draw("text", text.getString(), x, y, x, y, color, color));
    }

    public record Draw(String kind, String text, int x1, int y1, int x2, int y2, int color, int color2) {
    }
}
