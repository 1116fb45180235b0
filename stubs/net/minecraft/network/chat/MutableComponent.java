// Stand-in for Minecraft's mutable chat component: text and colour; prints as the text, then the colour in brackets.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting color;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        color = format;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return color == null ? text : text + " (" + color.name().toLowerCase(Locale.ROOT) + ")";
    }
}
