package com.GalriNor.Pro;

import android.view.View;

/**
 * Mode 0 ends a seek and restores the previous icon; any other mode hides the controls.
 * holder.activity must be a SeasonPlayerActivity.
 */
public final class PlayerUiRunnable implements Runnable {
    public final int action;
    public final PlaybackTouchListener holder;

    public PlayerUiRunnable(PlaybackTouchListener playbackTouchListener, int mode) {
        action = mode;
        holder = playbackTouchListener;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                ((SeasonPlayerActivity) holder.activity).seeking = false;
                ((SeasonPlayerActivity) holder.activity).prevButton.setImageResource(R.drawable.player_previous);
                break;
            default:
                ((SeasonPlayerActivity) holder.activity).controlsLayout.setVisibility(View.GONE);
                break;
        }
    }
}
