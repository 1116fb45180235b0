/*
 * Keeps each player's combat opt-out across death and resends it to the client. On a death clone,
 * DISABLED_TAG is copied from the old player entity to the new one. On login and respawn,
 * CombatCommand.syncPlayer sends the current marker again.
 */
package com.brimetra.combattoggle;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID)
public final class CombatPersistence {
    private CombatPersistence() {
    }

    @SubscribeEvent
    public static void onClone(final PlayerEvent.Clone event) {
        // Only death clones are handled here, and the copy only adds the tag to the new entity; it
        // never removes it.
        if (event.isWasDeath() && event.getOriginal().getTags().contains(CombatToggle.DISABLED_TAG)) {
            event.getEntity().addTag(CombatToggle.DISABLED_TAG);
        }
    }

    @SubscribeEvent
    public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match skips any entity that is not a server-side player.
        if (event.getEntity() instanceof final ServerPlayer player) {
            CombatCommand.syncPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof final ServerPlayer player) {
            CombatCommand.syncPlayer(player);
        }
    }
}
