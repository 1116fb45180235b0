// Stand-in for Minecraft's screen: sized on init, holds its buttons and prints them when drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
    private final List<Button> buttons = new ArrayList<>();
    protected int width;
    protected int height;

    /**
     * Minecraft's init also takes the client, and NeoForge posts Init.Pre before init as well,
     * while this stub posts only Init.Post.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {
    }

    public void addRenderableWidget(Button button) {
        buttons.add(button);
    }

    public List<Button> buttons() {
        return buttons;
    }

    public void render() {
        for (int i = 0; i < buttons.size(); i++) {
            System.out.println("[screen] button " + (i + 1) + ": " + buttons.get(i));
        }
    }
}
