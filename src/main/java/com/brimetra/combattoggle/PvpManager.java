/*
 * Runs opt-in PvP: a player takes part only while carrying ENABLED_TAG and while the server allows
 * PvP. Positive damage to a server player is traced to a responsible player through the damage
 * source, through projectile owners and through owned entities. Damage between players who are not
 * both opted in is canceled. A hit that is allowed starts a combat lock on both players, which
 * PvpCommand uses to block turning PvP off. Locks are kept only in memory as expiry times keyed by
 * UUID, and an expired lock is removed when it is next read.
 */
package com.brimetra.combattoggle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = CombatToggle.MOD_ID)
public final class PvpManager {
    public static final String ENABLED_TAG = "ppct_pvp_enabled";
    public static final String SYNC_ON = "@@PPCBCT_PVP:ON@@";
    public static final String SYNC_OFF = "@@PPCBCT_PVP:OFF@@";
    public static final String SYNC_SERVER_OFF = "@@PPCBCT_PVP:SERVER_OFF@@";
    /**
     * 30 000 ms, which is 30 s counted from the latest legal hit; each new legal hit restarts the
     * count.
     */
    public static final long COMBAT_LOCK_MILLIS = 30_000L;

    /**
     * Maps a player UUID to an absolute expiry time in epoch milliseconds. markCombat writes
     * entries; forceOff and reads of expired locks remove them.
     */
    private static final Map<UUID, Long> combatLocks = new ConcurrentHashMap<>();

    private PvpManager() {
    }

    public static boolean isEnabled(final ServerPlayer player) {
        // Opt-in: no tag means PvP is off, the opposite of the combat toggle, where no tag means
        // on.
        return player.getTags().contains(ENABLED_TAG);
    }

    public static boolean serverAllowsPvp(final ServerPlayer player) {
        final MinecraftServer server = player.getServer();
        // Returns false when the player has no server reference, so callers treat that case as PvP
        // forbidden.
        return server != null && server.isPvpAllowed();
    }

    public static void setEnabled(final ServerPlayer player, final boolean enabled) {
        if (enabled) {
            player.addTag(ENABLED_TAG);
        } else {
            player.removeTag(ENABLED_TAG);
        }
        syncPlayer(player);
    }

    public static void forceOff(final ServerPlayer player) {
        // Unlike setEnabled(false), this also drops the lock, so a later /pvp on starts with no
        // lock.
        player.removeTag(ENABLED_TAG);
        combatLocks.remove(player.getUUID());
        syncPlayer(player);
    }

    public static void syncPlayer(final ServerPlayer player) {
        final String marker;
        // The server switch outranks the personal tag: an opted-in player still gets
        // SYNC_SERVER_OFF while the server forbids PvP.
        if (!serverAllowsPvp(player)) {
            marker = SYNC_SERVER_OFF;
        } else if (isEnabled(player)) {
            marker = SYNC_ON;
        } else {
            marker = SYNC_OFF;
        }
        player.displayClientMessage(Component.literal(marker), true);
    }

    public static long lockRemainingMillis(final ServerPlayer player) {
        final Long until = combatLocks.get(player.getUUID());
        if (until == null) {
            return 0;
        }

        final long remaining = until - System.currentTimeMillis();
        if (remaining <= 0) {
            // Removes the entry only if it still holds this expiry, so a newer expiry written at
            // the same moment by markCombat is kept.
            combatLocks.remove(player.getUUID(), until);
            return 0;
        }
        return remaining;
    }

    public static int lockRemainingSeconds(final ServerPlayer player) {
        final long remaining = lockRemainingMillis(player);
        // Ceiling division: 1 ms gives 1, 1000 ms gives 1, 1001 ms gives 2, and 30 000 ms gives
        // 30.
        return remaining <= 0 ? 0 : (int) ((remaining + 999L) / 1000L);
    }

    private static void markCombat(final ServerPlayer player) {
        combatLocks.put(player.getUUID(), System.currentTimeMillis() + COMBAT_LOCK_MILLIS);
    }

    public static boolean canPlayersFight(final ServerPlayer first, final ServerPlayer second) {
        // Any of the following means no fight: a null player, the same UUID on both sides,
        // different servers, the server switch off, or either player not opted in.
        if (first == null || second == null) {
            return false;
        }
        if (first.getUUID().equals(second.getUUID())) {
            return false;
        }

        final MinecraftServer server = first.getServer();
        if (server == null || server != second.getServer() || !server.isPvpAllowed()) {
            return false;
        }

        return isEnabled(first) && isEnabled(second);
    }

    public static boolean recordLegalCombat(final ServerPlayer first, final ServerPlayer second) {
        if (!canPlayersFight(first, second)) {
            return false;
        }
        // Both players get a fresh lock, so the victim also cannot turn PvP off right after being
        // hit.
        markCombat(first);
        markCombat(second);
        return true;
    }

    @SubscribeEvent
    public static void onIncomingDamage(final LivingIncomingDamageEvent event) {
        // Only players are filtered as victims; damage to mobs, pets included, always passes.
        if (!(event.getEntity() instanceof final ServerPlayer victim)) {
            return;
        }
        // Zero or negative damage passes without starting a lock.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        final AttackerResolution resolution = resolvePlayerAttacker(victim, event.getSource());
        // Damage from the environment, or from mobs not traced to a player, passes untouched.
        if (!resolution.playerAttributed()) {
            return;
        }

        final ServerPlayer attacker = resolution.player();
        if (attacker == null) {
            // Damage attributed to a player who is not online is always blocked.
            event.setCanceled(true);
            return;
        }
        // Self-damage, such as the victim's own arrow, passes without a lock.
        if (attacker == victim) {
            return;
        }

        // Cancelling stops the hit completely; for a hit that is allowed, recordLegalCombat has
        // already refreshed both locks.
        if (!recordLegalCombat(attacker, victim)) {
            event.setCanceled(true);
        }
    }

    /**
     * Tries the causing entity first, then the direct entity if it is a different one. This covers
     * a source whose causing entity is null but whose direct projectile still has an owner.
     */
    private static AttackerResolution resolvePlayerAttacker(final ServerPlayer victim, final DamageSource source) {
        final Entity causing = source.getEntity();
        AttackerResolution resolved = resolveOwnedOrPlayer(victim, causing);
        if (resolved.playerAttributed()) {
            return resolved;
        }

        final Entity direct = source.getDirectEntity();
        if (direct != causing) {
            resolved = resolveOwnedOrPlayer(victim, direct);
            if (resolved.playerAttributed()) {
                return resolved;
            }
        }

        return AttackerResolution.NONE;
    }

    /**
     * Checks in this order: the entity is a player; it is a projectile whose owner resolves to a
     * player, checked recursively so that a pet's projectile leads to the pet's owner; it is an
     * ownable entity with an owner UUID.
     */
    private static AttackerResolution resolveOwnedOrPlayer(final ServerPlayer victim, final Entity entity) {
        if (entity instanceof final ServerPlayer player) {
            return new AttackerResolution(player, true);
        }

        if (entity instanceof final Projectile projectile) {
            final Entity owner = projectile.getOwner();
            // The owner != entity check only stops a projectile from being its own owner; it does
            // not detect longer loops.
            if (owner != null && owner != entity) {
                final AttackerResolution ownerResolution = resolveOwnedOrPlayer(victim, owner);
                if (ownerResolution.playerAttributed()) {
                    return ownerResolution;
                }
            }
        }

        if (entity instanceof final OwnableEntity ownable) {
            final UUID ownerId = ownable.getOwnerUUID();
            if (ownerId != null) {
                final MinecraftServer server = victim.getServer();
                final ServerPlayer owner = server == null ? null : server.getPlayerList().getPlayer(ownerId);
                // The hit is attributed to the owner even when that owner is offline; the lookup
                // then gives null, and the caller cancels the damage.
                return new AttackerResolution(owner, true);
            }
        }

        return AttackerResolution.NONE;
    }

    /**
     * playerAttributed tells "no player involved" (NONE) apart from "a player is responsible but
     * not online" (null player with true).
     */
    private record AttackerResolution(ServerPlayer player, boolean playerAttributed) {
        private static final AttackerResolution NONE = new AttackerResolution(null, false);
    }

    public static Component lockMessage(final ServerPlayer player) {
        final int seconds = lockRemainingSeconds(player);
        // Example: 1 second left gives "1 more second", and 18 seconds left gives "18 more
        // seconds".
        return Component.literal("PvP cannot be disabled for " + seconds + " more second" + (seconds == 1 ? "" : "s") + " because you are in PvP combat.")
                .withStyle(ChatFormatting.RED);
    }
}
