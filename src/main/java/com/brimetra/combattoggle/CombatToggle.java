/*
 * Mod entry point that holds the shared identifiers: the mod id, the opt-out tag name and the two
 * markers that CombatCommand sends.
 */
package com.brimetra.combattoggle;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(CombatToggle.MOD_ID)
public final class CombatToggle {
    public static final String MOD_ID = "pp_combat_toggle";
    public static final String DISABLED_TAG = "bettercombat_disabled";
    public static final String SYNC_ON = "@@PPCBCT_STATE:ON@@";
    public static final String SYNC_OFF = "@@PPCBCT_STATE:OFF@@";

    public CombatToggle(final IEventBus modBus) {
    }
}
