/*
 * Caches the PvP state as a four-value enum that starts at UNKNOWN until a sync message arrives.
 * Every change through setState or clear relabels the inventory button. optimisticToggle flips
 * only between ON and OFF, so UNKNOWN and SERVER_OFF are never changed locally and only a server
 * message can leave them.
 */
package com.brimetra.combattoggle.client;

/**
 * Cached PvP toggle state synced from the server.
 */
public final class PvpClientState {
    /**
     * SERVER_OFF is separate from OFF: the button shows it gray and stays inactive while it holds.
     */
    public enum State { UNKNOWN, ON, OFF, SERVER_OFF }

    private static State state = State.UNKNOWN;

    private PvpClientState() {
    }

    public static State state() {
        return state;
    }

    public static boolean isKnown() {
        return state != State.UNKNOWN;
    }

    public static boolean isEnabled() {
        return state == State.ON;
    }

    public static boolean isServerOff() {
        return state == State.SERVER_OFF;
    }

    public static void setState(State value) {
        state = value;
        PvpInventoryButton.refreshButton();
    }

    /**
     * Only ON and OFF swap; in any other state the call does nothing, and no refresh happens.
     */
    public static void optimisticToggle() {
        if (state == State.ON) {
            setState(State.OFF);
        } else if (state == State.OFF) {
            setState(State.ON);
        }
    }

    public static void clear() {
        state = State.UNKNOWN;
        PvpInventoryButton.refreshButton();
    }

    /**
     * Returns the same strings as hudText for every state.
     */
    public static String buttonText() {
        return switch (state) {
            case UNKNOWN -> "PvP: ...";
            case ON -> "PvP: ON";
            case OFF -> "PvP: OFF";
            case SERVER_OFF -> "PvP: SERVER OFF";
        };
    }

    public static String hudText() {
        return switch (state) {
            case UNKNOWN -> "PvP: ...";
            case ON -> "PvP: ON";
            case OFF -> "PvP: OFF";
            case SERVER_OFF -> "PvP: SERVER OFF";
        };
    }
}
