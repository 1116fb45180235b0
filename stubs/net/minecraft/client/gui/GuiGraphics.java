// Stand-in for Minecraft's GUI drawing: prints each string drawn, with its position and colour.
package net.minecraft.client.gui;

public class GuiGraphics {
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        System.out.printf("[hud] %s at %d,%d colour 0x%06X%n", text, x, y, color);
    }
}
