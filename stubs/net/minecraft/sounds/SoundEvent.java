// Stand-in for Minecraft's sound event: a named sound.
package net.minecraft.sounds;

public record SoundEvent(String location) {
}
