/*
 * Runnable that hides the season player's controls layout when run, and both action values take
 * the same path. The listener's activity must be a SeasonPlayerActivity, or the cast throws.
 */
package com.GalriNor.Pro;

import android.view.View;

public final class SeasonViewHider implements Runnable {
    public final int action;
    public final PlayerGestureListener listener;

    public SeasonViewHider(PlayerGestureListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                ((SeasonPlayerActivity)this.listener.activity).controlsLayout.setVisibility(View.GONE);
                return;
            default:
                ((SeasonPlayerActivity)this.listener.activity).controlsLayout.setVisibility(View.GONE);
        }
    }
}
