package com.GalriNor.Pro;

/**
 * Runnable that tells the listener's activity to play its channel with false, so it can be posted to
 * a Handler or run later.
 */
public final class PlayerResetTask implements Runnable {
    public final PlayerEventListener listener;

    public PlayerResetTask(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The flag passed is always false for this task.
        this.listener.activity.playChannel(false);
    }
}
