/*
 * Handles the client side of the combat toggle. A key press sends the "combat" command, and the
 * server's reply arrives as a system message equal to CombatToggle.SYNC_ON or SYNC_OFF. That reply
 * is hidden from chat and stored in CombatClientState. Logout resets the cache, and the HUD draws
 * the cached state in the bottom-right corner. The server's reply, not the key press, is what
 * changes the displayed state here.
 */
package com.brimetra.combattoggle.client;

import com.brimetra.combattoggle.CombatToggle;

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
public final class CombatClient {
    private static final int ON_COLOR = 0x55FF55;
    private static final int OFF_COLOR = 0xFF5555;

    private CombatClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Drains every press queued since the last tick. Presses made while no player exists or a
        // screen is open are still consumed, so they are dropped rather than replayed later.
        while (CombatKeyMappings.TOGGLE_COMBAT.consumeClick()) {
            if (minecraft.player == null || minecraft.screen != null) {
                continue;
            }

            ClientPacketListener connection = minecraft.getConnection();
            if (connection != null) {
                CombatToggleSounds.playClick();
                connection.sendCommand("combat");
            }
        }
    }

    @SubscribeEvent
    public static void onSystemMessage(ClientChatReceivedEvent.System event) {
        String message = event.getMessage().getString();
        // Only an exact match of the whole message counts. Canceling the event keeps the sync text
        // out of the chat window, and any other system message passes through untouched.
        if (CombatToggle.SYNC_ON.equals(message)) {
            CombatClientState.setEnabled(true);
            event.setCanceled(true);
        } else if (CombatToggle.SYNC_OFF.equals(message)) {
            CombatClientState.setEnabled(false);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        CombatClientState.clear();
    }

    @SubscribeEvent
    public static void onHud(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn until the first sync reply arrives, so a fresh login shows no
        // indicator.
        if (minecraft.player == null || minecraft.screen != null || !CombatClientState.isKnown()) {
            return;
        }

        String text = CombatClientState.hudText();
        int textWidth = minecraft.font.width(text);
        // Right-aligned with a 6 px margin, 14 px above the bottom edge; the PvP line uses 26 px
        // and so sits directly above this one.
        int x = event.getGuiGraphics().guiWidth() - textWidth - 6;
        int y = event.getGuiGraphics().guiHeight() - 14;
        int color = CombatClientState.isEnabled() ? ON_COLOR : OFF_COLOR;
        event.getGuiGraphics().drawString(minecraft.font, text, x, y, color, true);
    }
}
