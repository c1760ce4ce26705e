/*
 * Delayed follow-up to a forward seek step in SeasonTouchListener, reaching the activity through
 * owner.target. Mode 0 ends the seeking state and restores the plain next-button icon. Any other
 * mode hides the controls layout.
 */
package com.GalriNor.Pro;

import android.view.View;

public final class SeekHintRunnable implements Runnable {
    public final SeasonTouchListener owner;
    public final int mode;

    public SeekHintRunnable(SeasonTouchListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((SeasonPlayerActivity)owner.target).seeking = false;
                ((SeasonPlayerActivity)owner.target).nextButton.setImageResource(R.drawable.player_next);
                break;
            default:
                ((SeasonPlayerActivity)owner.target).controlsLayout.setVisibility(View.GONE);
                break;
        }
    }
}
