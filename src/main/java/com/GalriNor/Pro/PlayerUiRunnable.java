package com.GalriNor.Pro;

import android.view.View;

/**
 * Mode 0 ends a seek and restores the previous icon; any other mode hides the controls.
 * listener.activity must be a SeasonPlayerActivity.
 */
public final class PlayerUiRunnable implements Runnable {
    public final int action;
    public final PlaybackTouchListener listener;

    public PlayerUiRunnable(PlaybackTouchListener playbackTouchListener, int mode) {
        action = mode;
        listener = playbackTouchListener;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                ((SeasonPlayerActivity) listener.activity).seeking = false;
                ((SeasonPlayerActivity) listener.activity).prevButton.setImageResource(R.drawable.player_previous);
                break;
            default:
                ((SeasonPlayerActivity) listener.activity).controlsLayout.setVisibility(View.GONE);
                break;
        }
    }
}
