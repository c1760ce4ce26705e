package com.GalriNor.Pro;

import android.view.MotionEvent;
import android.view.View;

/**
 * Toggles VOD playback on touch down.
 */
public final class VodPlayPauseTouchListener implements View.OnTouchListener {
    public final VodPlayerActivity activity;

    public VodPlayPauseTouchListener(VodPlayerActivity vodPlayerActivity) {
        this.activity = vodPlayerActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.activity.mediaPlayer.isPlaying()) {
                VodPlayerActivity vodPlayerActivity = this.activity;
                if (vodPlayerActivity.mediaPlayer != null) {
                    this.activity.mediaPlayer.pause();
                }
            } else if (this.activity.mediaPlayer.getPlayerState() == 4) {
                // Paused: resume playback
                VodPlayerActivity vodPlayerActivity2 = this.activity;
                if (vodPlayerActivity2.mediaPlayer != null) {
                    this.activity.mediaPlayer.play();
                }
            } else {
                // Neither playing nor paused: playback is started anew.
                this.activity.playMovie(false);
            }
        }
        return true;
    }
}
