// Stand-in for Minecraft's chat formatting: the colours the mod gives its messages.
package net.minecraft;

public enum ChatFormatting {
    GREEN,
    RED,
    GRAY
}
