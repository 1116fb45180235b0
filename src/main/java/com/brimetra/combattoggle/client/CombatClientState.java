/*
 * Caches the local player's combat toggle as a nullable Boolean, where null means the server has
 * not replied yet. Both mutators also relabel the inventory button so it follows the cache.
 */
package com.brimetra.combattoggle.client;

/**
 * Client-side cache of the local player's combat toggle state. Unknown until the server replies.
 */
public final class CombatClientState {
    private static Boolean enabled;

    private CombatClientState() {
    }

    public static boolean isKnown() {
        return enabled != null;
    }

    public static boolean isEnabled() {
        // Null reads as enabled, so callers that must tell "unknown" apart check isKnown first, as
        // the HUD and button code do.
        return enabled == null || enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        CombatInventoryButton.refreshButton();
    }

    public static void clear() {
        enabled = null;
        CombatInventoryButton.refreshButton();
    }

    public static String buttonText() {
        if (!isKnown()) {
            return "Better Combat: ...";
        }
        return isEnabled() ? "Better Combat: ON" : "Better Combat: OFF";
    }

    public static String hudText() {
        return isEnabled() ? "BC: ON" : "BC: OFF";
    }
}
