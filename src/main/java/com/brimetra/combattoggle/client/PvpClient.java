/*
 * Handles the client side of the PvP toggle, parallel to the combat handlers. The PvP key sends
 * the "pvp" command. System messages equal to one of PvpManager's three sync strings are hidden
 * from chat and stored as ON, OFF or SERVER_OFF in PvpClientState. Logout resets the state to
 * UNKNOWN, and the HUD draws the cached state once it is known.
 */
package com.brimetra.combattoggle.client;

import com.brimetra.combattoggle.CombatToggle;
import com.brimetra.combattoggle.PvpManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID, value = Dist.CLIENT)
public final class PvpClient {
    private static final int ON_COLOR = 0x55FF55;
    private static final int OFF_COLOR = 0xFF5555;
    private static final int SERVER_OFF_COLOR = 0xAAAAAA;

    private PvpClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Drains all queued presses; presses made while no player exists or a screen is open are
        // consumed and dropped. Presses inside the inventory are handled by PvpInventoryButton
        // instead.
        while (PvpKeyMappings.TOGGLE_PVP.consumeClick()) {
            if (minecraft.player == null || minecraft.screen != null) {
                continue;
            }

            ClientPacketListener connection = minecraft.getConnection();
            if (connection != null) {
                CombatToggleSounds.playClick();
                connection.sendCommand("pvp");
            }
        }
    }

    @SubscribeEvent
    public static void onSystemMessage(ClientChatReceivedEvent.System event) {
        String message = event.getMessage().getString();
        // Only exact whole-message matches are intercepted and hidden; any other system message
        // reaches chat unchanged.
        if (PvpManager.SYNC_ON.equals(message)) {
            PvpClientState.setState(PvpClientState.State.ON);
            event.setCanceled(true);
        } else if (PvpManager.SYNC_OFF.equals(message)) {
            PvpClientState.setState(PvpClientState.State.OFF);
            event.setCanceled(true);
        } else if (PvpManager.SYNC_SERVER_OFF.equals(message)) {
            PvpClientState.setState(PvpClientState.State.SERVER_OFF);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        PvpClientState.clear();
    }

    @SubscribeEvent
    public static void onHud(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn while the state is still UNKNOWN.
        if (minecraft.player == null || minecraft.screen != null || !PvpClientState.isKnown()) {
            return;
        }

        String text = PvpClientState.hudText();
        int textWidth = minecraft.font.width(text);
        int x = event.getGuiGraphics().guiWidth() - textWidth - 6;
        // Placed 26 px above the bottom, which is 12 px above the combat line at 14 px, so the two
        // indicators stack without overlapping.
        int y = event.getGuiGraphics().guiHeight() - 26;
        // SERVER_OFF takes precedence and draws gray; otherwise the text is green for ON and red
        // for OFF.
        int color = PvpClientState.isServerOff()
                ? SERVER_OFF_COLOR
                : (PvpClientState.isEnabled() ? ON_COLOR : OFF_COLOR);
        event.getGuiGraphics().drawString(minecraft.font, text, x, y, color, true);
    }
}
