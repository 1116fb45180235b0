package com.brimetra.combattoggle.api;

import com.brimetra.combattoggle.PvpManager;

import net.minecraft.server.level.ServerPlayer;

/**
 * PvP relation helpers for integrations.
 */
public final class PvpRelations {
    /**
     * Static helpers only; never instantiated.
     */
    private PvpRelations() {}

    /**
     * Whether the two players may fight each other.
     */
    public static boolean canPlayersFight(ServerPlayer first, ServerPlayer second) {
        // Delegates with no checks of its own, so handling of null or repeated players is whatever
        // PvpManager does.
        return PvpManager.canPlayersFight(first, second);
    }

    /**
     * Records combat between the two players via {@link PvpManager#recordLegalCombat}.
     *
     * @return the result reported by the manager
     */
    public static boolean recordLegalCombat(ServerPlayer first, ServerPlayer second) {
        return PvpManager.recordLegalCombat(first, second);
    }
}
