// Stand-in for Minecraft's living entity: health, and damage that NeoForge's incoming damage event may cancel.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private float health = 20.0F;

    public LivingEntity(UUID uuid) {
        super(uuid);
    }

    public float getHealth() {
        return health;
    }

    /**
     * Returns false when the damage was cancelled.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).isCanceled()) {
            return false;
        }
        health -= amount;
        return true;
    }
}
