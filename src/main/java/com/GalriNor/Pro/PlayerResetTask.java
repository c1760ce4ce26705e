package com.GalriNor.Pro;

/**
 * Runnable that tells the holder's activity to play its channel with false, so it can be posted to
 * a Handler or run later.
 */
public final class PlayerResetTask implements Runnable {
    public final PlayerEventListener holder;

    public PlayerResetTask(PlayerEventListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The flag passed is always false for this task.
        this.holder.activity.playChannel(false);
    }
}
