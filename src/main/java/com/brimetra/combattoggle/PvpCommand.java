/*
 * Registers /pvp, which any player can use, and /pvpadmin, which is for operators; both leave the
 * stored state to PvpManager. /pvp toggles, sets or reports the player's own opt-in. It refuses
 * every change while the server disallows PvP, and refuses to turn PvP off while a combat lock is
 * running. /pvpadmin off clears a target's opt-in and lock without either check. /pvpadmin status
 * reports the target's state back to the caller only.
 */
package com.brimetra.combattoggle;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID)
public final class PvpCommand {
    private PvpCommand() {
    }

    @SubscribeEvent
    public static void register(final RegisterCommandsEvent event) {
        final CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // This tree has no permission requirement. Every branch needs a player source, which is
        // checked inside player().
        dispatcher.register(Commands.literal("pvp")
                .executes(ctx -> toggle(ctx.getSource()))
                .then(Commands.literal("on")
                        .executes(ctx -> set(ctx.getSource(), true)))
                .then(Commands.literal("off")
                        .executes(ctx -> set(ctx.getSource(), false)))
                .then(Commands.literal("status")
                        .executes(ctx -> status(ctx.getSource()))));

        // The requires check hides the whole tree from sources below permission level 2. Bare
        // /pvpadmin has no executes, so a subcommand and a single-player target are always needed.
        dispatcher.register(Commands.literal("pvpadmin")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("off")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> adminOff(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))))
                .then(Commands.literal("status")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> adminStatus(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"))))));
    }

    /**
     * Returns the executing player, or sends a failure and returns null for non-player sources;
     * callers turn null into result 0.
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
        // When PvP is on, toggling asks for off, so the combat-lock check in set can still refuse
        // it.
        return set(player, !PvpManager.isEnabled(player));
    }

    private static int set(final CommandSourceStack source, final boolean enabled) {
        final ServerPlayer player = player(source);
        if (player == null) {
            return 0;
        }
        return set(player, enabled);
    }

    /**
     * The order of checks matters. The server-wide switch comes first, so while the server forbids
     * PvP even turning it on is refused. The lock check only blocks turning off, so turning on
     * during a lock goes through.
     */
    private static int set(final ServerPlayer player, final boolean enabled) {
        if (!PvpManager.serverAllowsPvp(player)) {
            // Resends the marker on refusal too; with the server switch off this is
            // SYNC_SERVER_OFF.
            PvpManager.syncPlayer(player);
            player.displayClientMessage(Component.literal("PvP is disabled by the server.")
                    .withStyle(ChatFormatting.GRAY), true);
            return 0;
        }

        // Example: after the last legal hit 12.3 s ago, about 17.7 s remain, so off is refused and
        // lockMessage reports 18 seconds.
        if (!enabled && PvpManager.lockRemainingMillis(player) > 0) {
            PvpManager.syncPlayer(player);
            player.displayClientMessage(PvpManager.lockMessage(player), true);
            return 0;
        }

        // setEnabled also resends the marker, so the success path needs no separate sync call.
        PvpManager.setEnabled(player, enabled);

        if (enabled) {
            player.displayClientMessage(Component.literal("PvP enabled. You can fight players who also have PvP enabled.")
                    .withStyle(ChatFormatting.GREEN), true);
        } else {
            player.displayClientMessage(Component.literal("PvP disabled.")
                    .withStyle(ChatFormatting.RED), true);
        }
        return 1;
    }

    private static int status(final CommandSourceStack source) {
        final ServerPlayer player = player(source);
        if (player == null) {
            return 0;
        }

        // The marker is resent before the readable message in every branch.
        PvpManager.syncPlayer(player);

        if (!PvpManager.serverAllowsPvp(player)) {
            player.displayClientMessage(Component.literal("PvP is globally disabled by the server.")
                    .withStyle(ChatFormatting.GRAY), true);
        } else if (PvpManager.isEnabled(player)) {
            final int seconds = PvpManager.lockRemainingSeconds(player);
            // The seconds are rounded up, so 0.4 s left still shows 1s; with no lock the suffix is
            // empty.
            final String suffix = seconds > 0 ? " Combat lock: " + seconds + "s." : "";
            player.displayClientMessage(Component.literal("Your PvP is ON." + suffix)
                    .withStyle(ChatFormatting.GREEN), true);
        } else {
            player.displayClientMessage(Component.literal("Your PvP is OFF.")
                    .withStyle(ChatFormatting.RED), true);
        }
        return 1;
    }

    /**
     * Skips both the server-switch check and the lock check, and forceOff also deletes any running
     * lock.
     */
    private static int adminOff(final CommandSourceStack source, final ServerPlayer target) {
        PvpManager.forceOff(target);
        target.displayClientMessage(Component.literal("PvP was disabled by a server administrator.")
                .withStyle(ChatFormatting.RED), true);
        // With false as the second argument, the feedback is not broadcast to other operators.
        source.sendSuccess(() -> Component.literal("Forced PvP OFF for " + target.getGameProfile().getName() + "."), false);
        return 1;
    }

    /**
     * Read-only: the target gets no marker or message. Sample output: "name: server PvP ON,
     * personal PvP ON, combat lock 18s."
     */
    private static int adminStatus(final CommandSourceStack source, final ServerPlayer target) {
        final String global = PvpManager.serverAllowsPvp(target) ? "server PvP ON" : "server PvP OFF";
        final String personal = PvpManager.isEnabled(target) ? "personal PvP ON" : "personal PvP OFF";
        final int seconds = PvpManager.lockRemainingSeconds(target);
        final String lock = seconds > 0 ? ", combat lock " + seconds + "s" : ", no combat lock";
        source.sendSuccess(() -> Component.literal(target.getGameProfile().getName() + ": " + global + ", " + personal + lock + "."), false);
        return 1;
    }
}
