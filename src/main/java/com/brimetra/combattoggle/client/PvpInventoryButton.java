/*
 * Adds a PvP button to the survival and creative inventories, stacked just above the combat
 * button, and handles the PvP key while those screens are open. Clicks and key presses send "pvp"
 * and, unless the state is SERVER_OFF, flip the cached state before the server replies. The button
 * is inactive during SERVER_OFF. refreshButton keeps its label and active flag current;
 * PvpClientState calls it on every change, and this class also calls it before each frame.
 */
package com.brimetra.combattoggle.client;

import com.brimetra.combattoggle.CombatToggle;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID, value = Dist.CLIENT)
public final class PvpInventoryButton {
    private static final int WIDTH = 120;
    private static final int HEIGHT = 20;
    private static final int BUTTON_SPACING = 2;
    private static final int SURVIVAL_GAP = 32;
    private static final int CREATIVE_GAP = 64;

    private static Button currentButton;

    private PvpInventoryButton() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen rawScreen = event.getScreen();
        if (!(rawScreen instanceof AbstractContainerScreen<?> screen)) {
            return;
        }
        if (!isPlayerInventory(rawScreen)) {
            return;
        }

        int x = screen.getGuiLeft() + (screen.getXSize() - WIDTH) / 2;
        int gap = rawScreen instanceof CreativeModeInventoryScreen ? CREATIVE_GAP : SURVIVAL_GAP;
        // Repeats the combat button's position formula so this button can sit directly above it.
        // For example, a survival guiTop of 100 puts the combat button at 48 and this one at 48 -
        // 20 - 2 = 26.
        int betterCombatY = Math.max(4, screen.getGuiTop() - HEIGHT - gap);
        int y = Math.max(4, betterCombatY - HEIGHT - BUTTON_SPACING);

        // The click result is discarded; the label changes through setState's own refresh.
        currentButton = Button.builder(buttonMessage(), button -> sendToggle())
                .bounds(x, y, WIDTH, HEIGHT)
                .build();
        // Set at init as well as in refreshButton, so the button starts inactive if the server has
        // PvP off.
        currentButton.active = !PvpClientState.isServerOff();

        event.addListener(currentButton);
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Pre event) {
        // Refreshes before every frame for both inventory types, keeping the label and the active
        // flag in step with the cache.
        if (isPlayerInventory(event.getScreen())) {
            refreshButton();
        }
    }

    @SubscribeEvent
    public static void onInventoryKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!isPlayerInventory(event.getScreen())) {
            return;
        }
        if (!PvpKeyMappings.TOGGLE_PVP.matches(event.getKeyCode(), event.getScanCode())) {
            return;
        }

        sendToggle();
        CombatToggleSounds.playClick();
        // The sound plays and the keystroke is canceled even when no connection existed and
        // nothing was sent.
        event.setCanceled(true);
    }

    private static boolean isPlayerInventory(Screen screen) {
        return screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen;
    }

    private static boolean sendToggle() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return false;
        }
        // During SERVER_OFF the command is still sent but the cache is left alone, so the
        // displayed state waits for the server.
        if (!PvpClientState.isServerOff()) {
            PvpClientState.optimisticToggle();
        }
        connection.sendCommand("pvp");
        return true;
    }

    private static Component buttonMessage() {
        MutableComponent message = Component.literal(PvpClientState.buttonText());
        // Gray while unknown or server-off; green or red only for a known, player-controlled
        // state.
        if (!PvpClientState.isKnown() || PvpClientState.isServerOff()) {
            return message.withStyle(ChatFormatting.GRAY);
        }
        return message.withStyle(PvpClientState.isEnabled() ? ChatFormatting.GREEN : ChatFormatting.RED);
    }

    public static void refreshButton() {
        if (currentButton != null) {
            currentButton.setMessage(buttonMessage());
            currentButton.active = !PvpClientState.isServerOff();
        }
    }
}
