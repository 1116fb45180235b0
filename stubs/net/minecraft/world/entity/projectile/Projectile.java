// Stand-in for Minecraft's projectile (here, an arrow): an entity with the entity that shot it.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class Projectile extends Entity {
    private final Entity owner;

    public Projectile(Entity owner) {
        super(UUID.randomUUID());
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }
}
