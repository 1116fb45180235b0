// Stand-in for Minecraft's sound events: the UI button click.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent("minecraft:ui.button.click");

    private SoundEvents() {
    }
}
