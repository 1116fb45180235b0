// Stand-in for Minecraft's client connection: a command sent runs on the server as the client's player.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class ClientPacketListener {
    private final MinecraftServer server;
    private final UUID playerId;

    public ClientPacketListener(MinecraftServer server, UUID playerId) {
        this.server = server;
        this.playerId = playerId;
    }

    public void sendCommand(String command) {
        System.out.println("[client] sends /" + command);
        server.getCommands().performPrefixedCommand(server.getPlayerList().getPlayer(playerId).createCommandSourceStack(), command);
    }
}
