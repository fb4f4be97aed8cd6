// Stand-in for Minecraft's KeyMapping: a named key that counts its presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final String category;
    public final int keyCode;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** getName */
    public String m_90860_() { return name; }
    /** getCategory */
    public String m_90858_() { return category; }

    /** A press of the key. */
    public void click() {
        clickCount++;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
