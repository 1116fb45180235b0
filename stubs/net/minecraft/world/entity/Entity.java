// Stand-in for Minecraft's entity: a UUID and scoreboard tags.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Entity {
    private final UUID uuid;
    private final Set<String> tags = new HashSet<>();

    public Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Set<String> getTags() {
        return tags;
    }

    /**
     * No tag cap here, unlike Minecraft's limit of 1024.
     */
    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }
}
