// Stand-in for Minecraft's tamed animal: an entity owned by a player, online or not.
package net.minecraft.world.entity;

import java.util.UUID;

public class TamableAnimal extends Entity implements OwnableEntity {
    private final UUID ownerId;

    public TamableAnimal(UUID ownerId) {
        super(UUID.randomUUID());
        this.ownerId = ownerId;
    }

    @Override
    public UUID getOwnerUUID() {
        return ownerId;
    }
}
