// Stand-in for Minecraft's ownable entity: one with an owner's UUID.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID getOwnerUUID();
}
