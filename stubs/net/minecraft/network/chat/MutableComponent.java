// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) { this.text = new StringBuilder(text); }

    // Styles only colour the text in a game client; the plain text printed here stays as it is.
    public MutableComponent m_130940_(ChatFormatting style) { return this; }
    public MutableComponent m_130944_(ChatFormatting... styles) { return this; }
    public MutableComponent m_7220_(Component other) { text.append(other.getString()); return this; }
    public String getString() { return text.toString(); }
}
