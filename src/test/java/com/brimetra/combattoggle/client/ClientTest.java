/*
 * Checks the client side through Host and the one shared Minecraft instance: key mappings, hidden
 * markers, CombatClientState and PvpClientState, the HUD and the inventory buttons. Server replies
 * reach the client as action-bar system messages. The mod cancels the exact marker ones and uses
 * them to set the two states, which the HUD and the buttons then read. Key presses and button
 * clicks play the button click, send the command and, when the state is known, flip the shown
 * state before the marker comes back.
 */
package com.brimetra.combattoggle.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import com.brimetra.combattoggle.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

class ClientTest {
    private static final String CLICK = "[sound] minecraft:ui.button.click at volume 1.0\n";
    private static final String DISABLED = "[client] action bar: Better Combat disabled — vanilla combat active. (red)\n";

    private final Minecraft client = Minecraft.getInstance();

    /**
     * Binds K to the combat toggle and P to the PvP toggle by their translation keys.
     */
    private static Host bound() throws Exception {
        final Host host = new Host();
        host.run("bind key.pp_combat_toggle.toggle K", "bind key.pp_combat_toggle.toggle_pvp P");
        return host;
    }

    /**
     * The bind reply names each mapping by its translated name, with the category in brackets.
     */
    @Test
    void keyMappingsAreRegisteredAndBoundByTheirTranslatedNames() throws Exception {
        final Host host = new Host();
        assertTrue(client.keyMappings.containsAll(List.of(CombatKeyMappings.TOGGLE_COMBAT, PvpKeyMappings.TOGGLE_PVP)));
        assertEquals("> bind key.pp_combat_toggle.toggle K\n[client] bound Toggle Better Combat (PP Combat Toggle) to K\n",
                host.run("bind key.pp_combat_toggle.toggle K"));
        assertEquals("> bind key.pp_combat_toggle.toggle_pvp P\n[client] bound Toggle PvP (PP Combat Toggle) to P\n",
                host.run("bind key.pp_combat_toggle.toggle_pvp P"));
    }

    /**
     * With no screen open, a press plays the click before it sends. Alice starts with combat on
     * and PvP off, so K disables combat and P enables PvP.
     */
    @Test
    void aBoundKeyPlaysTheClickAndSendsItsCommand() throws Exception {
        final Host host = bound();
        assertEquals("> press K\n" + CLICK + "[client] sends /combat\n" + DISABLED, host.run("press K"));
        assertEquals("> press P\n" + CLICK + "[client] sends /pvp\n"
                + "[client] action bar: PvP enabled. You can fight players who also have PvP enabled. (green)\n", host.run("press P"));
    }

    /**
     * The press is counted while no screen is open, but the tick runs with the inventory open, so
     * the mod drops the click instead of keeping it. A press while alice is logged out sends
     * nothing either.
     */
    @Test
    void keyPressesWithNoPlayerOrWithAScreenOpenAreDropped() throws Exception {
        final Host host = bound();
        client.keyPress('K');
        client.setScreen(new InventoryScreen());
        client.tick();
        client.setScreen(null);
        assertTrue(CombatClientState.isEnabled());
        assertFalse(host.run("frame").contains("sends"));
        assertFalse(host.run("quit alice", "press K", "join alice").contains("sends"));
    }

    @Test
    void markersAreHiddenAndSetTheStatesWhileOtherMessagesPass() throws Exception {
        final Host host = new Host();
        final String out = host.run("alice /combat off", "alice /pvp on", "alice /pvp off", "server pvp false", "alice /pvp status");
        // Every marker is hidden, while the readable replies are still printed.
        assertFalse(out.contains("@@"));
        assertTrue(out.contains(DISABLED));
        assertFalse(CombatClientState.isEnabled());
        assertEquals(PvpClientState.State.SERVER_OFF, PvpClientState.state());
        // Text with anything after the marker does not count as a marker: the event is not
        // cancelled and the state is unchanged.
        assertFalse(NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(Component.literal("@@PPCBCT_PVP:ON@@ "))).isCanceled());
        assertEquals(PvpClientState.State.SERVER_OFF, PvpClientState.state());
    }

    /**
     * Each line ends 6 px from the right edge. "BC: ON" is 6 characters, which is 36 px at 6 px a
     * character, so x = 960 - 6 - 36 = 918. The PvP line sits 12 px above it. The colours are
     * Minecraft's green, red and gray text colours.
     */
    @Test
    void theHudDrawsBothLinesInTheirColoursWhileNoScreenIsOpen() throws Exception {
        final Host host = new Host();
        assertEquals("> frame\n[hud] BC: ON at 918,526 colour 0x55FF55\n[hud] PvP: OFF at 906,514 colour 0xFF5555\n", host.run("frame"));
        host.run("alice /combat off", "alice /pvp on");
        assertEquals("> frame\n[hud] BC: OFF at 912,526 colour 0xFF5555\n[hud] PvP: ON at 912,514 colour 0x55FF55\n", host.run("frame"));
        host.run("server pvp false", "alice /pvp status");
        assertTrue(host.run("frame").contains("[hud] PvP: SERVER OFF at 864,514 colour 0xAAAAAA\n"));
        // The HUD draws nothing while the inventory is open.
        assertFalse(host.run("open inventory", "frame").contains("[hud]"));
    }

    @Test
    void inventoryButtonsSitAboveTheGuiAndClickThroughTheSendPath() throws Exception {
        final Host host = new Host();
        host.run("alice /pvp on");
        // Button 2 sits 22 px above button 1, which is its 20 px height plus a 2 px gap.
        assertEquals("> open inventory\n> frame\n[screen] button 1: Better Combat: ON (green) at 420,135 120x20, active\n"
                + "[screen] button 2: PvP: ON (green) at 420,113 120x20, active\n", host.run("open inventory", "frame"));
        assertEquals("> click 1\n" + CLICK + "[client] sends /combat\n" + DISABLED, host.run("click 1"));
        assertTrue(host.run("click 2").contains("[client] sends /pvp\n"));
        assertEquals("> close\n> open creative\n> frame\n[screen] button 1: Better Combat: OFF (red) at 419,118 120x20, active\n"
                + "[screen] button 2: PvP: OFF (red) at 419,96 120x20, active\n", host.run("close", "open creative", "frame"));
        host.run("server pvp false", "alice /pvp status");
        // With server PvP off, the PvP button is gray and inactive, so clicking it prints nothing,
        // not even the sound.
        assertTrue(host.run("frame").contains("[screen] button 2: PvP: SERVER OFF (gray) at 419,96 120x20, inactive\n"));
        assertEquals("> click 2\n", host.run("click 2"));
    }

    @Test
    void theOptimisticFlipHappensOnlyForAKnownStateThatIsNotServerOff() throws Exception {
        final Host host = bound();
        host.run("alice /pvp on", "open inventory");
        final List<String> seen = new ArrayList<>();
        // The states as each marker arrives, before the mod takes it: what the click left there.
        final Consumer<ClientChatReceivedEvent.System> beforeTheMod = event -> {
            if (event.getMessage().getString().startsWith("@@")) {
                seen.add(CombatClientState.buttonText() + ", " + PvpClientState.buttonText());
            }
        };
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ClientChatReceivedEvent.System.class, beforeTheMod);
        try {
            // Each click flips the shown state at once, so the listener, which runs before the
            // mod, already sees combat OFF and then PvP OFF.
            host.run("click 1", "click 2");
            // Logging out makes both states unknown. The next click still sends /combat but does
            // not flip anything, so its marker finds both states still "...".
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            // The status reply sets PvP to SERVER OFF. Pressing P then sends /pvp but leaves that
            // state as it is.
            host.run("click 1", "server pvp false", "alice /pvp status", "press P");
        } finally {
            NeoForge.EVENT_BUS.unregister(beforeTheMod);
        }
        assertEquals(List.of("Better Combat: OFF, PvP: ON", "Better Combat: OFF, PvP: OFF", "Better Combat: ..., PvP: ...",
                "Better Combat: ON, PvP: ...", "Better Combat: ON, PvP: SERVER OFF"), seen);
    }

    @Test
    void boundKeysInsideTheInventoryToggleAndAreConsumedAsEachClassSays() throws Exception {
        final Host host = bound();
        host.run("open inventory");
        // Inside the inventory the key goes through the screen key event, so the command and its
        // reply are printed before the click, the opposite of the order outside a screen.
        assertEquals("> press K\n[client] sends /combat\n" + DISABLED + CLICK, host.run("press K"));
        assertTrue(host.run("press P").contains("[client] sends /pvp\n"));
        host.run("quit alice");
        // With no player, the combat key's event is not cancelled and makes no sound. The PvP key
        // still plays the click and cancels its event.
        assertFalse(NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(client.screen, 'K', 0)).isCanceled());
        assertEquals("> press P\n" + CLICK, host.run("press P"));
        assertTrue(NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(client.screen, 'P', 0)).isCanceled());
    }

    @Test
    void logoutMakesBothStatesUnknownAndHidesTheHud() throws Exception {
        final Host host = new Host();
        // After logout a frame draws no HUD line.
        assertEquals("> quit alice\n> frame\n", host.run("quit alice", "frame"));
        assertFalse(CombatClientState.isKnown());
        assertFalse(PvpClientState.isKnown());
    }
}
