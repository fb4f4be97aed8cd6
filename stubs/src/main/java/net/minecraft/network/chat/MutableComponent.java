// Stand-in for Minecraft's MutableComponent: text, its styles and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translate;
    private final List<Component> siblings = new ArrayList<>();
    /**
     * A public list of formats, unlike Minecraft's Style object.
     */
    public final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        styles.addAll(Arrays.asList(formats));
        return this;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        styles.add(format);
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(translate ? Language.get(text) : text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    /**
     * Gives the plain text, unlike Minecraft, whose toString prints contents, siblings and style.
     */
    @Override
    public String toString() {
        return getString();
    }
}
