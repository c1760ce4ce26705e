package com.GalriNor.Pro;

import android.view.View;

import model.AppState;

/**
 * Task posted to restore focus to the episode view; any non-zero mode also hides the hint if it
 * was dismissed.
 */
public final class DelayedFocusRunnable implements Runnable {

    public final int mode;
    public final SeriesPlayerActivity activity;

    public DelayedFocusRunnable(SeriesPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                this.activity.episodeView.requestFocus();
                break;
            }

            default: {
                if(AppState.hintDismissed)
                    this.activity.hintLayout.setVisibility(View.GONE);
                this.activity.episodeView.requestFocus();
            }
        }
    }
}
