/*
 * Adds a /combat command that lets each player switch a "Better Combat" mode on or off for
 * themselves. The choice is stored as an entity tag, where having CombatToggle.DISABLED_TAG means
 * off, so a player with no tag counts as on. Every change or status query first sends the matching
 * SYNC_ON or SYNC_OFF marker to the player's action bar through syncPlayer, then a readable
 * message. Only players can run it; any other source gets a failure and result 0.
 */
package com.brimetra.combattoggle;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID)
public final class CombatCommand {
    private CombatCommand() {
    }

    @SubscribeEvent
    public static void register(final RegisterCommandsEvent event) {
        final CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Bare /combat flips the current state, and on, off and status are literal subcommands. No
        // branch has a permission requirement, so the player check happens inside each handler.
        dispatcher.register(Commands.literal("combat")
                .executes(ctx -> toggle(ctx.getSource()))
                .then(Commands.literal("on")
                        .executes(ctx -> set(ctx.getSource(), true)))
                .then(Commands.literal("off")
                        .executes(ctx -> set(ctx.getSource(), false)))
                .then(Commands.literal("status")
                        .executes(ctx -> status(ctx.getSource()))));
    }

    /**
     * Returns the executing player. For a non-player source such as the console it sends a failure
     * and returns null, which every caller turns into result 0.
     */
    private static ServerPlayer player(final CommandSourceStack source) {
        try {
            return source.getPlayerOrException();
        } catch (final Exception ignored) {
            source.sendFailure(Component.literal("This command must be run by a player."));
            return null;
        }
    }

    private static int toggle(final CommandSourceStack source) {
        final ServerPlayer player = player(source);
        if (player == null) {
            return 0;
        }
        // Reads the current state from the tag and asks for the opposite: a player with no tag
        // counts as enabled, so this calls set(player, false), which adds the tag.
        return set(player, !isEnabled(player));
    }

    private static int set(final CommandSourceStack source, final boolean enabled) {
        final ServerPlayer player = player(source);
        if (player == null) {
            return 0;
        }
        return set(player, enabled);
    }

    /**
     * Entity tags form a set, so a repeated on or off still succeeds and resends the marker.
     */
    private static int set(final ServerPlayer player, final boolean enabled) {
        if (enabled) {
            player.removeTag(CombatToggle.DISABLED_TAG);
        } else {
            player.addTag(CombatToggle.DISABLED_TAG);
        }

        // The marker goes out before the readable message, and both are sent as action-bar
        // messages.
        syncPlayer(player);

        if (enabled) {
            player.displayClientMessage(Component.literal("Better Combat enabled.")
                    .withStyle(ChatFormatting.GREEN), true);
        } else {
            player.displayClientMessage(Component.literal("Better Combat disabled — vanilla combat active.")
                    .withStyle(ChatFormatting.RED), true);
        }

        return 1;
    }

    private static int status(final CommandSourceStack source) {
        final ServerPlayer player = player(source);
        if (player == null) {
            return 0;
        }

        // Status also resends the marker, so a query refreshes the client's copy of the state.
        syncPlayer(player);

        if (isEnabled(player)) {
            player.displayClientMessage(Component.literal("Better Combat is currently enabled."), true);
        } else {
            player.displayClientMessage(Component.literal("Better Combat is currently disabled — vanilla combat active."), true);
        }
        return 1;
    }

    /**
     * Sends the raw marker string as an action-bar message. CombatPersistence also calls this on
     * login and respawn.
     */
    public static void syncPlayer(final ServerPlayer player) {
        final String marker = isEnabled(player) ? CombatToggle.SYNC_ON : CombatToggle.SYNC_OFF;
        player.displayClientMessage(Component.literal(marker), true);
    }

    public static boolean isEnabled(final ServerPlayer player) {
        // Enabled is the default; only the presence of DISABLED_TAG turns the mode off.
        return !player.getTags().contains(CombatToggle.DISABLED_TAG);
    }
}
