/*
 * Adds a combat toggle button above the survival and creative player inventories and lets the
 * combat key work while those screens are open. Both paths send the "combat" command. If the state
 * is already known, they also flip the cached state before the server's reply arrives, and that
 * reply later overwrites it. currentButton holds the most recently built button, so
 * CombatClientState can relabel it through refreshButton.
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
public final class CombatInventoryButton {
    private static final int WIDTH = 120;
    private static final int HEIGHT = 20;
    private static final int SURVIVAL_GAP = 32;
    private static final int CREATIVE_GAP = 64;

    /**
     * Replaced on each inventory init; refreshButton relabels whichever button was built last.
     */
    private static Button currentButton;

    private CombatInventoryButton() {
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

        // Centers the button over the container panel; for example, guiLeft 100 and xSize 176 give
        // x = 100 + (176 - 120) / 2 = 128.
        int x = screen.getGuiLeft() + (screen.getXSize() - WIDTH) / 2;
        int gap = rawScreen instanceof CreativeModeInventoryScreen ? CREATIVE_GAP : SURVIVAL_GAP;
        // Places the button gap pixels above the panel's top edge, clamped to at least 4. For
        // example, a survival guiTop of 100 gives 100 - 20 - 32 = 48.
        int y = Math.max(4, screen.getGuiTop() - HEIGHT - gap);

        // The label is updated only when the command was actually sent; with no connection the
        // button keeps its old text.
        currentButton = Button.builder(buttonMessage(), button -> {
            boolean sent = sendToggle();
            if (sent) {
                button.setMessage(buttonMessage());
            }
        }).bounds(x, y, WIDTH, HEIGHT).build();

        event.addListener(currentButton);
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Pre event) {
        // Creative screens get their label refreshed before every frame; survival screens rely on
        // the refresh done by CombatClientState's setters.
        if (event.getScreen() instanceof CreativeModeInventoryScreen) {
            refreshButton();
        }
    }

    @SubscribeEvent
    public static void onInventoryKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!isPlayerInventory(event.getScreen())) {
            return;
        }
        // The binding starts unbound, so this matches only after the player assigns a key.
        if (!CombatKeyMappings.TOGGLE_COMBAT.matches(event.getKeyCode(), event.getScanCode())) {
            return;
        }

        boolean sent = sendToggle();
        if (sent) {
            CombatToggleSounds.playClick();
            // The keystroke is canceled only when the command went out; otherwise it reaches the
            // screen normally.
            event.setCanceled(true);
        }
    }

    private static boolean isPlayerInventory(Screen screen) {
        return screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen;
    }

    private static boolean sendToggle() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return false;
        }
        // An unknown state is left unknown rather than guessed. A known ON becomes OFF at once,
        // and the following SYNC message then confirms or corrects it.
        if (CombatClientState.isKnown()) {
            CombatClientState.setEnabled(!CombatClientState.isEnabled());
        }
        connection.sendCommand("combat");
        return true;
    }

    /**
     * Gray while unknown, then green for enabled and red for disabled.
     */
    private static Component buttonMessage() {
        MutableComponent message = Component.literal(CombatClientState.buttonText());
        if (!CombatClientState.isKnown()) {
            return message.withStyle(ChatFormatting.GRAY);
        }
        return message.withStyle(CombatClientState.isEnabled()
                ? ChatFormatting.GREEN
                : ChatFormatting.RED);
    }

    public static void refreshButton() {
        if (currentButton != null) {
            currentButton.setMessage(buttonMessage());
        }
    }
}
