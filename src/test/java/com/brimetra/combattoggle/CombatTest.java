/*
 * Drives /combat through Host, which feeds text lines such as "join bob" or "bob /combat" to a
 * fresh server and returns all that they print. Each test checks the printed action-bar lines and
 * also the player's tags, because the disabled state is CombatToggle.DISABLED_TAG on the
 * ServerPlayer. The expected output always puts the marker line ahead of the readable message, on
 * a toggle, a status reply, a join and a respawn. Each test builds its own Host, so bob is a new
 * player every time.
 */
package com.brimetra.combattoggle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class CombatTest {
    private static final String OFF = "[bob] action bar: @@PPCBCT_STATE:OFF@@\n";
    private static final String ON = "[bob] action bar: @@PPCBCT_STATE:ON@@\n";

    /**
     * Bob starts enabled, so the first bare /combat turns combat off and sends OFF then the red
     * text; the second turns it back on with ON then the green text.
     */
    @Test
    void combatTogglesBothWaysAndSetsWithTheMarkerBeforeTheMessage() throws Exception {
        final Host host = new Host();
        host.run("join bob");
        assertEquals("> bob /combat\n" + OFF + "[bob] action bar: Better Combat disabled — vanilla combat active. (red)\n",
                host.run("bob /combat"));
        assertTrue(host.player("bob").getTags().contains(CombatToggle.DISABLED_TAG));
        assertEquals("> bob /combat\n" + ON + "[bob] action bar: Better Combat enabled. (green)\n", host.run("bob /combat"));
        assertFalse(host.player("bob").getTags().contains(CombatToggle.DISABLED_TAG));
        // Two offs in a row still leave the tag set, because the on and off forms set the state
        // instead of flipping it.
        host.run("bob /combat off", "bob /combat off");
        assertTrue(host.player("bob").getTags().contains(CombatToggle.DISABLED_TAG));
        host.run("bob /combat on");
        assertFalse(host.player("bob").getTags().contains(CombatToggle.DISABLED_TAG));
    }

    @Test
    void statusResendsTheMarkerThenTellsTheState() throws Exception {
        final Host host = new Host();
        host.run("join bob");
        // A fresh player is enabled, so status sends ON; status only reports and never changes the
        // tag.
        assertEquals("> bob /combat status\n" + ON + "[bob] action bar: Better Combat is currently enabled.\n", host.run("bob /combat status"));
        host.run("bob /combat off");
        assertEquals("> bob /combat status\n" + OFF + "[bob] action bar: Better Combat is currently disabled — vanilla combat active.\n",
                host.run("bob /combat status"));
    }

    @Test
    void theConsoleIsRefusedWithResultZero() throws Exception {
        final Host host = new Host();
        // Every form is refused from the console with the red message, and the dispatcher's return
        // value for each is 0.
        for (final String command : new String[] {"/combat", "/combat on", "/combat off", "/combat status"}) {
            assertEquals("> console " + command + "\n[console] This command must be run by a player. (red)\n", host.run("console " + command));
            assertEquals(0, host.main.server().getCommands().performPrefixedCommand(host.main.server().createCommandSourceStack(), command));
        }
    }

    @Test
    void deathKeepsTheDisabledTagAndLoginAndRespawnResendTheMarker() throws Exception {
        final Host host = new Host();
        // Joining already sends the current marker, which is ON for a player without the tag.
        assertTrue(host.run("join bob").contains(ON));
        host.run("bob /combat off");
        // Dying keeps the tag, so the respawned player gets OFF, and a quit followed by a join
        // sends OFF again.
        assertTrue(host.run("die bob").contains(OFF));
        assertTrue(host.player("bob").getTags().contains(CombatToggle.DISABLED_TAG));
        assertTrue(host.run("quit bob", "join bob").contains(OFF));

        // A Clone posted with wasDeath false does not put the tag on the new player, unlike the
        // death path above.
        final ServerPlayer original = host.player("bob");
        final ServerPlayer returned = new ServerPlayer(host.main.server(), original.getGameProfile());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(returned, original, false));
        assertFalse(returned.getTags().contains(CombatToggle.DISABLED_TAG));
    }
}
