// Stand-in for Minecraft's client: its player, screen, connection, font, sound manager and key mappings, in a GUI-scaled window of 960 x 540.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final int GUI_WIDTH = 960;
    private static final int GUI_HEIGHT = 540;

    public Player player;
    public Screen screen;
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final SoundManager soundManager = new SoundManager();
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void connect(MinecraftServer server, ServerPlayer player) {
        this.player = player;
        player.client = this;
        connection = new ClientPacketListener(server, player.getUUID());
    }

    public void disconnect() {
        if (connection != null) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            player = null;
            connection = null;
        }
    }

    /**
     * A system message from the server, action bar included: shown unless the event is cancelled.
     */
    public void handleSystemMessage(Component message, boolean actionBar) {
        if (!NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(message)).isCanceled()) {
            System.out.println("[client] " + (actionBar ? "action bar: " : "chat: ") + message);
        }
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The real setScreen takes the window's scaled size and calls removed() on the
            // previous screen, but this stub uses a fixed size and does not call removed().
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        // The real client tick also posts ClientTickEvent.Pre and runs the game tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * One frame: the HUD, then the open screen.
     */
    public void render() {
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(GUI_WIDTH, GUI_HEIGHT)));
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen));
            screen.render();
        }
    }

    /**
     * With a screen open the key goes to the screen, NeoForge's event first; otherwise it clicks the
     * mappings bound to it.
     */
    public void keyPress(int keyCode) {
        if (screen != null) {
            // NeoForge passes the key on to the screen unless this Pre event is cancelled, but
            // this stub drops the key either way.
            NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0));
            return;
        }
        for (KeyMapping mapping : keyMappings) {
            if (mapping.matches(keyCode, 0)) {
                mapping.click();
            }
        }
    }
}
