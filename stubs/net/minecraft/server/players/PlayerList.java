// Stand-in for Minecraft's player list: joins, quits and respawns, with the tags a quit player's saved data keeps.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, Set<String>> savedTags = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The UUID an offline server gives a name.
     */
    public static UUID offlinePlayerId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.get(offlinePlayerId(name));
    }

    /**
     * Logs the player in, connecting the client first when it plays as this player.
     */
    public ServerPlayer placeNewPlayer(String name, Minecraft client) {
        ServerPlayer player = new ServerPlayer(server, new GameProfile(offlinePlayerId(name), name));
        player.getTags().addAll(savedTags.getOrDefault(player.getUUID(), Set.of()));
        players.put(player.getUUID(), player);
        if (client != null) {
            client.connect(server, player);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        savedTags.put(player.getUUID(), new HashSet<>(player.getTags()));
        players.remove(player.getUUID());
        if (player.client != null) {
            player.client.disconnect();
        }
    }

    /**
     * A new player entity replaces the dead one; the host copies no tags.
     */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(server, dead.getGameProfile());
        player.client = dead.client;
        if (player.client != null) {
            player.client.player = player;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        players.put(player.getUUID(), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
