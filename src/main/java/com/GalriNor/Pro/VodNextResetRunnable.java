/*
 * A delayed step for the seek-forward button of VodPlayerActivity. Mode 0, posted after three
 * seconds, ends the seek and restores the plain next icon. Any other mode, posted after five,
 * hides the controls.
 */
package com.GalriNor.Pro;

import android.view.View;

public final class VodNextResetRunnable implements Runnable {
    public final int mode;
    public final VodSeekTouchListener listener;

    public VodNextResetRunnable(VodSeekTouchListener listener, int mode) {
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
        this.listener.activity.nextButton.setImageResource(R.drawable.player_next);
    }
}
