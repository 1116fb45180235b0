/*
 * Carries the PvP opt-in across death and keeps the client's marker current. A death clone copies
 * ENABLED_TAG to the new player entity. The combat lock in PvpManager is keyed by UUID, so
 * respawning leaves it in place. Login and respawn resend the marker through
 * PvpManager.syncPlayer.
 */
package com.brimetra.combattoggle;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID)
public final class PvpPersistence {
    private PvpPersistence() {
    }

    @SubscribeEvent
    public static void onClone(final PlayerEvent.Clone event) {
        // Only death clones are handled, and the tag is only ever added to the new entity, never
        // removed.
        if (event.isWasDeath() && event.getOriginal().getTags().contains(PvpManager.ENABLED_TAG)) {
            event.getEntity().addTag(PvpManager.ENABLED_TAG);
        }
    }

    @SubscribeEvent
    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof final ServerPlayer player) {
            PvpManager.syncPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof final ServerPlayer player) {
            PvpManager.syncPlayer(player);
        }
    }
}
