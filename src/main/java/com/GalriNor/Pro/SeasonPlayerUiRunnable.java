/*
 * Runs one delayed UI step for SeasonPlayerActivity, with the mode fixed at construction. The hide
 * modes set controlsLayout to GONE. The seek-ending modes clear the seeking flag that holds back
 * position updates in SeasonPlayerEventListener, then put the plain player_previous or player_next
 * icon back.
 */
package com.GalriNor.Pro;

import android.view.View;

public final class SeasonPlayerUiRunnable implements Runnable {
    public final int mode;
    public final SeasonPlayerActivity activity;

    public SeasonPlayerUiRunnable(SeasonPlayerActivity seasonPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = seasonPlayerActivity;
    }

    // Modes 3 and 5 end a seek and reset the matching button icon; all others hide the controls.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            case 1:
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            case 2:
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            case 3:
                // Clearing seeking lets position ticks update the time label and seek bar again.
                this.activity.seeking = false;
                this.activity.prevButton.setImageResource(R.drawable.player_previous);
                return;
            case 4:
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            case 5:
                this.activity.seeking = false;
                this.activity.nextButton.setImageResource(R.drawable.player_next);
                return;
            case 6:
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
            default:
                this.activity.controlsLayout.setVisibility(View.GONE);
                return;
        }
    }
}
