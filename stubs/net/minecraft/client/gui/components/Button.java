// Stand-in for Minecraft's button: label, bounds and active flag; a click on an active one plays the click sound and presses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class Button {
    public boolean active = true;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;

    private Button(Builder builder) {
        message = builder.message;
        onPress = builder.onPress;
        x = builder.x;
        y = builder.y;
        width = builder.width;
        height = builder.height;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /**
     * Unlike Minecraft, whose onClick takes the mouse position and presses without checking active
     * (the mouse handling checks that first), this stub takes no arguments and checks active
     * itself.
     */
    public void onClick() {
        if (active) {
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            onPress.onPress(this);
        }
    }

    @Override
    public String toString() {
        return message + " at " + x + "," + y + " " + width + "x" + height + (active ? ", active" : ", inactive");
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * A button built without bounds() is 0 x 0 at 0,0 here, whereas Minecraft's builder
         * defaults to 150 by 20.
         */
        public Button build() {
            return new Button(this);
        }
    }
}
