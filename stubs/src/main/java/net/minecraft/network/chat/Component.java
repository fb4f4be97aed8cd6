// Stand-in for Minecraft's Component: chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("", false);
    }

    /** getString: the text with translation keys resolved */
    String getString();
}
