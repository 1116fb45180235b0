/*
 * Exercises personal PvP through Host command lines: /pvp with its on, off and status forms,
 * /pvpadmin, the "server pvp" switch, and the damage gate between players. PvpManager holds each
 * player's enabled flag and a combat lock. A legal hit locks both players for 30 seconds, and
 * while a player is locked /pvp cannot turn their PvP off. Hits go through the gate whether they
 * come directly, by a projectile or by a pet. PvpRelations lets other mods ask whether two players
 * may fight and record a legal hit.
 */
package com.brimetra.combattoggle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.brimetra.combattoggle.api.PvpRelations;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Combat locks live as long as the process, so each test that makes one has players of its own.
 */
class PvpTest {
    /**
     * New players start with PvP off, so the first bare /pvp turns it on. As with /combat, the
     * marker comes before the message, and "on" twice stays on.
     */
    @Test
    void pvpTogglesAndSetsWithTheMarkerBeforeTheMessage() throws Exception {
        final Host host = new Host();
        host.run("join bob");
        assertEquals("> bob /pvp\n[bob] action bar: @@PPCBCT_PVP:ON@@\n"
                + "[bob] action bar: PvP enabled. You can fight players who also have PvP enabled. (green)\n", host.run("bob /pvp"));
        assertTrue(PvpManager.isEnabled(host.player("bob")));
        assertEquals("> bob /pvp\n[bob] action bar: @@PPCBCT_PVP:OFF@@\n[bob] action bar: PvP disabled. (red)\n", host.run("bob /pvp"));
        host.run("bob /pvp on", "bob /pvp on");
        assertTrue(PvpManager.isEnabled(host.player("bob")));
        host.run("bob /pvp off");
        assertFalse(PvpManager.isEnabled(host.player("bob")));
    }

    /**
     * While server PvP is off, both on and off are refused with the SERVER_OFF marker and the gray
     * text, and bob's flag stays where it was.
     */
    @Test
    void serverPvpOffRefusesOnAndOffWithTheServerOffMarker() throws Exception {
        final Host host = new Host();
        host.run("join bob", "bob /pvp on", "server pvp false");
        final String refused = "[bob] action bar: @@PPCBCT_PVP:SERVER_OFF@@\n[bob] action bar: PvP is disabled by the server. (gray)\n";
        assertEquals("> bob /pvp off\n" + refused, host.run("bob /pvp off"));
        assertTrue(PvpManager.isEnabled(host.player("bob")));
        // The admin command still works with the server switch off: bob's flag is false
        // afterwards, although his own /pvp on is then refused.
        host.run("console /pvpadmin off bob");
        assertEquals("> bob /pvp on\n" + refused, host.run("bob /pvp on"));
        assertFalse(PvpManager.isEnabled(host.player("bob")));
        assertEquals("> bob /pvp status\n[bob] action bar: @@PPCBCT_PVP:SERVER_OFF@@\n[bob] action bar: PvP is globally disabled by the server. (gray)\n",
                host.run("bob /pvp status"));
        // The console cannot use /pvp either.
        assertTrue(host.run("console /pvp").contains("[console] This command must be run by a player. (red)"));
    }

    /**
     * lock1 hits lock2 for 2 damage, so lock2's health goes from 20 to 18, and both players are
     * now locked.
     */
    @Test
    void aLegalHitLocksBothOutOfOffButNotOfOn() throws Exception {
        final Host host = new Host();
        host.run("join lock1", "join lock2", "lock1 /pvp on", "lock2 /pvp on");
        assertEquals("> hit lock1 lock2 2\nlock2 takes 2.0 damage, health 18.0\n", host.run("hit lock1 lock2 2"));
        final String refused = "[lock1] action bar: @@PPCBCT_PVP:ON@@\n"
                + "[lock1] action bar: PvP cannot be disabled for 30 more seconds because you are in PvP combat. (red)\n";
        // Both off and bare /pvp are refused, and the reply resends ON, because the state has not
        // changed. Turning PvP on is still allowed.
        assertEquals("> lock1 /pvp off\n" + refused, host.run("lock1 /pvp off"));
        assertEquals("> lock1 /pvp\n" + refused, host.run("lock1 /pvp"));
        assertTrue(host.run("lock2 /pvp off").contains("PvP cannot be disabled for 30 more seconds"));
        assertTrue(host.run("lock1 /pvp on").contains("PvP enabled."));
        // The lock is shown in whole seconds, and it still reads 30 because the test runs well
        // within the first second.
        assertTrue(host.run("lock1 /pvp status").contains("[lock1] action bar: Your PvP is ON. Combat lock: 30s. (green)"));
        assertTrue(host.run("lock2 /pvp status").contains("Your PvP is ON. Combat lock: 30s."));
        assertEquals("> console /pvpadmin status lock1\n[console] lock1: server PvP ON, personal PvP ON, combat lock 30s.\n",
                host.run("console /pvpadmin status lock1"));
    }

    /**
     * Admin off clears the lock as well as the flag, so lockRemainingMillis is 0 straight after.
     * The target gets OFF and a red notice, and the console gets a confirmation.
     */
    @Test
    void adminOffForcesOffClearsTheLockAndTellsTheTarget() throws Exception {
        final Host host = new Host();
        host.run("join admin1", "join admin2", "admin1 /pvp on", "admin2 /pvp on", "hit admin1 admin2");
        assertEquals("> console /pvpadmin off admin1\n[admin1] action bar: @@PPCBCT_PVP:OFF@@\n"
                + "[admin1] action bar: PvP was disabled by a server administrator. (red)\n[console] Forced PvP OFF for admin1.\n",
                host.run("console /pvpadmin off admin1"));
        assertEquals(0, PvpManager.lockRemainingMillis(host.player("admin1")));
        assertTrue(host.run("admin1 /pvp status").contains("Your PvP is OFF. (red)"));
        assertEquals("> console /pvpadmin status admin1\n[console] admin1: server PvP ON, personal PvP OFF, no combat lock.\n",
                host.run("console /pvpadmin status admin1"));
        // A name with no online player gives the red "No player was found" reply.
        assertEquals("> console /pvpadmin off nobody\n[console] No player was found (red)\n", host.run("console /pvpadmin off nobody"));
        // To a normal player /pvpadmin is an unknown command, and admin2's flag is untouched.
        assertEquals("> admin2 /pvpadmin off admin2\n[admin2] chat: Unknown or incomplete command (red)\n", host.run("admin2 /pvpadmin off admin2"));
        assertTrue(PvpManager.isEnabled(host.player("admin2")));
    }

    /**
     * Only gate1 has PvP on, so each attack path is blocked: a direct hit, gate2's arrow and
     * gate2's pet. The gate traces the arrow and the pet back to gate2.
     */
    @Test
    void theDamageGateFollowsArrowsAndPetsToTheirPlayers() throws Exception {
        final Host host = new Host();
        host.run("join gate1", "join gate2", "gate1 /pvp on");
        assertEquals("> hit gate1 gate2\ndamage to gate2 blocked\n", host.run("hit gate1 gate2"));
        assertEquals("> shoot gate2 gate1\ndamage to gate1 blocked\n", host.run("shoot gate2 gate1"));
        assertEquals("> pet gate2 gate1\ndamage to gate1 blocked\n", host.run("pet gate2 gate1"));
        // hurt returns false for a blocked hit, and a blocked hit sets no lock.
        assertFalse(host.player("gate1").hurt(new DamageSource(new Projectile(host.player("gate2")), null), 1.0F));
        assertEquals(0, PvpManager.lockRemainingMillis(host.player("gate1")));
        host.run("gate2 /pvp on");
        // Once gate2 has PvP on as well, the pet's 1 damage lands (20 to 19) and locks gate1.
        assertEquals("> pet gate2 gate1\ngate1 takes 1.0 damage, health 19.0\n", host.run("pet gate2 gate1"));
        assertTrue(PvpManager.lockRemainingMillis(host.player("gate1")) > 0);
        assertTrue(host.run("shoot gate1 gate2").contains("gate2 takes 1.0 damage"));
        // After gate2 quits, the pet's hit on gate1 is blocked again, even though gate1 still has
        // PvP on.
        host.run("quit gate2");
        assertTrue(host.run("pet gate2 gate1").contains("damage to gate1 blocked"));
    }

    /**
     * All of these get past the gate even with server PvP off and self1's PvP off: self-damage by
     * arrow or by hit, a hit of 0 damage from another player, and a source with no entity. None of
     * them starts a lock.
     */
    @Test
    void selfZeroAndUnattributedDamagePassWithoutALock() throws Exception {
        final Host host = new Host();
        host.run("join self1", "server pvp false");
        assertEquals("> shoot self1 self1\nself1 takes 1.0 damage, health 19.0\n", host.run("shoot self1 self1"));
        assertTrue(host.run("hit self1 self1").contains("self1 takes 1.0 damage"));
        final ServerPlayer self = host.player("self1");
        final ServerPlayer other = host.player("alice");
        assertTrue(self.hurt(new DamageSource(other, other), 0.0F));
        assertTrue(self.hurt(new DamageSource(null, null), 1.0F));
        assertEquals(0, PvpManager.lockRemainingMillis(self));
    }

    /**
     * The enabled flag survives death and rejoin. The marker shows the server switch, so
     * SERVER_OFF is sent while the personal flag stays true underneath.
     */
    @Test
    void deathKeepsTheEnabledTagAndLoginAndRespawnResendTheMarker() throws Exception {
        final Host host = new Host();
        assertTrue(host.run("join dead1").contains("[dead1] action bar: @@PPCBCT_PVP:OFF@@"));
        host.run("dead1 /pvp on");
        assertTrue(host.run("die dead1").contains("[dead1] action bar: @@PPCBCT_PVP:ON@@"));
        assertTrue(PvpManager.isEnabled(host.player("dead1")));
        host.run("server pvp false");
        assertTrue(host.run("die dead1").contains("[dead1] action bar: @@PPCBCT_PVP:SERVER_OFF@@"));
        assertTrue(host.run("quit dead1", "join dead1").contains("[dead1] action bar: @@PPCBCT_PVP:SERVER_OFF@@"));
        assertTrue(PvpManager.isEnabled(host.player("dead1")));

        // A Clone with wasDeath false does not carry the enabled flag to the new player.
        final ServerPlayer returned = new ServerPlayer(host.main.server(), host.player("dead1").getGameProfile());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(returned, host.player("dead1"), false));
        assertFalse(PvpManager.isEnabled(returned));
    }

    /**
     * canPlayersFight needs two different, non-null players who both have PvP on.
     * recordLegalCombat returns false for a pair that cannot fight.
     */
    @Test
    void relationsAnswerAndRecordForOtherMods() throws Exception {
        final Host host = new Host();
        host.run("join api1", "join api2", "api1 /pvp on");
        final ServerPlayer first = host.player("api1");
        final ServerPlayer second = host.player("api2");
        assertFalse(PvpRelations.canPlayersFight(first, second));
        assertFalse(PvpRelations.recordLegalCombat(first, second));
        host.run("api2 /pvp on");
        assertTrue(PvpRelations.canPlayersFight(first, second));
        assertFalse(PvpRelations.canPlayersFight(first, first));
        assertFalse(PvpRelations.canPlayersFight(first, null));
        // api3 belongs to a second Host with its own Main, and canPlayersFight refuses that pair
        // although both players have PvP on.
        final Host elsewhere = new Host();
        elsewhere.run("join api3", "api3 /pvp on");
        assertFalse(PvpRelations.canPlayersFight(first, elsewhere.player("api3")));
        // Recording a legal hit between two enabled players returns true and gives second a
        // 30-second lock.
        assertTrue(PvpRelations.recordLegalCombat(first, second));
        assertEquals(30, PvpManager.lockRemainingSeconds(second));
        // Turning server PvP off makes canPlayersFight false even for two enabled players.
        host.run("server pvp false");
        assertFalse(PvpRelations.canPlayersFight(first, second));
    }
}
