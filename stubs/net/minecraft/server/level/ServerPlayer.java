// Stand-in for Minecraft's server-side player: profile, server, and the client it plays on, if it is the client's own.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final GameProfile profile;
    public Minecraft client;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile.getId());
        this.server = server;
        this.profile = profile;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, 0);
    }

    /**
     * The client's own player hands the message to the client; any other player's is printed as
     * that player sees it.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        if (client != null) {
            client.handleSystemMessage(message, actionBar);
        } else {
            System.out.println("[" + profile.getName() + "] " + (actionBar ? "action bar: " : "chat: ") + message);
        }
    }
}
