// Stand-in for Minecraft's simple sound instance: a sound event at a volume.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float volume) {
    /**
     * A sound of the user interface, as buttons play.
     */
    public static SimpleSoundInstance forUI(SoundEvent sound, float volume) {
        return new SimpleSoundInstance(sound, volume);
    }
}
