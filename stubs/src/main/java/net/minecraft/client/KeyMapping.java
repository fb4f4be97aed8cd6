// Stand-in for Minecraft's KeyMapping: a named key that counts its presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    public final int keyCode;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    /** getName */
    public String m_90860_() { return name; }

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
