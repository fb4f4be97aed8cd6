// Stand-in for Minecraft's Font: fixed-width text, 9 pixels high.
package net.minecraft.client.gui;

public class Font {
}
