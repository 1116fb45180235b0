// Stand-in host's start: loads the mod through the stand-in loader, then takes one action a line from standard input
// (see README.md) and prints what the players, the console and the client see. One client tick follows every line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.fml.ModLoader;

public final class Main {
    private final MinecraftServer server;
    private final Minecraft client = Minecraft.getInstance();
    /**
     * The first player to join is the client's own.
     */
    private String clientName;

    public Main() throws Exception {
        ModLoader.loadMods();
        server = new MinecraftServer();
        client.setScreen(null);
        client.disconnect();
    }

    public static void main(String[] args) throws Exception {
        Main host = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    host.run(line);
                } catch (RuntimeException e) {
                    System.out.println("cannot do \"" + line.trim() + "\": " + e);
                }
            }
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public void run(String line) {
        System.out.println("> " + line.trim());
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        switch (words[0]) {
            case "join" -> {
                clientName = clientName == null ? words[1] : clientName;
                server.getPlayerList().placeNewPlayer(words[1], words[1].equals(clientName) ? client : null);
            }
            case "quit" -> server.getPlayerList().remove(player(words[1]));
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), rest);
            case "server" -> server.setPvpAllowed(Boolean.parseBoolean(words[2]));
            case "hit" -> hurt(words[2], player(words[1]), player(words[1]), words.length > 3 ? Float.parseFloat(words[3]) : 1.0F);
            case "shoot" -> hurt(words[2], new Projectile(player(words[1])), player(words[1]), 1.0F);
            case "pet" -> {
                TamableAnimal pet = new TamableAnimal(PlayerList.offlinePlayerId(words[1]));
                hurt(words[2], pet, pet, 1.0F);
            }
            case "die" -> server.getPlayerList().respawn(player(words[1]));
            case "bind" -> bind(words[1], words[2].toUpperCase().charAt(0));
            case "press" -> client.keyPress(words[1].toUpperCase().charAt(0));
            case "open" -> client.setScreen(words[1].equals("creative") ? new CreativeModeInventoryScreen() : new InventoryScreen());
            case "click" -> client.screen.buttons().get(Integer.parseInt(words[1]) - 1).onClick();
            case "close" -> client.setScreen(null);
            case "frame" -> client.render();
            default -> command(words[0], rest);
        }
        client.tick();
    }

    /**
     * The client's own player sends its commands through the client's connection.
     */
    private void command(String name, String command) {
        if (name.equals(clientName) && client.getConnection() != null) {
            client.getConnection().sendCommand(command.substring(1));
        } else {
            server.getCommands().performPrefixedCommand(player(name).createCommandSourceStack(), command);
        }
    }

    private void hurt(String victimName, Entity direct, Entity causing, float amount) {
        ServerPlayer victim = player(victimName);
        if (victim.hurt(new DamageSource(direct, causing), amount)) {
            System.out.println(victimName + " takes " + amount + " damage, health " + victim.getHealth());
        } else {
            System.out.println("damage to " + victimName + " blocked");
        }
    }

    private void bind(String name, char letter) {
        for (KeyMapping mapping : client.keyMappings) {
            if (mapping.getName().equals(name)) {
                mapping.setKey(InputConstants.Type.KEYSYM.getOrCreate(letter));
                System.out.println("[client] bound " + I18n.get(name) + " (" + I18n.get(mapping.getCategory()) + ") to " + letter);
                return;
            }
        }
        throw new IllegalArgumentException("no key mapping " + name);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
