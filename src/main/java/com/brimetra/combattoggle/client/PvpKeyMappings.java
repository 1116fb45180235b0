/*
 * Declares the PvP toggle key and registers it on the mod event bus when key mappings are
 * registered. It starts bound to InputConstants.UNKNOWN and shares the combat key's category, so
 * both appear together in the controls menu and do nothing until bound.
 */
package com.brimetra.combattoggle.client;

import com.brimetra.combattoggle.CombatToggle;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class PvpKeyMappings {
    /**
     * Read by both PvpClient's tick loop and PvpInventoryButton's key handler.
     */
    public static final KeyMapping TOGGLE_PVP = new KeyMapping(
            "key.pp_combat_toggle.toggle_pvp",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            "key.categories.pp_combat_toggle"
    );

    private PvpKeyMappings() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_PVP);
    }
}
