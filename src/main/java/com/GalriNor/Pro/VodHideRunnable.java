/*
 * A delayed step for the seek-back button of VodPlayerActivity. Mode 0, posted after three
 * seconds, ends the seek and restores the plain previous icon. Any other mode, posted after five,
 * hides the controls.
 */
package com.GalriNor.Pro;

import android.view.View;

public final class VodHideRunnable implements Runnable {
    public final int mode;
    public final VodSeekTouchListener listener;

    public VodHideRunnable(VodSeekTouchListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.mode != 0) {
            this.listener.activity.controlsLayout.setVisibility(View.GONE);
            return;
        }
        this.listener.activity.seeking = false;
        this.listener.activity.prevButton.setImageResource(R.drawable.player_previous);
    }
}
