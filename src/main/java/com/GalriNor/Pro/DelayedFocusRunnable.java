/*
 * Moves focus back to the series player's category list when run. Modes other than 0 first hide
 * the channels popup, but only if AppState.showCategories is set.
 */
package com.GalriNor.Pro;

import android.view.View;

import model.AppState;

public final class DelayedFocusRunnable implements Runnable {

    public final int mode;
    public final SeriesPlayerActivity activity;

    public DelayedFocusRunnable(SeriesPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Mode 0 only refocuses the list. Every other value takes the default branch.
        switch (mode) {
            case 0: {
                this.activity.categoryList.requestFocus();
                break;
            }

            default: {
                if(AppState.showCategories)
                    this.activity.channelsPopup.setVisibility(View.GONE);
                this.activity.categoryList.requestFocus();
            }
        }
    }
}
