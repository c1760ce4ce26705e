/*
 * Toggles VodPlayerActivity playback on each press: a playing player is paused, a paused one is
 * resumed, and in any other state playMovie(false) starts the movie again. Returning true consumes
 * every touch, so the view itself gets no click from it.
 */
package com.GalriNor.Pro;

import android.view.MotionEvent;
import android.view.View;

public final class VodPlayPauseTouchListener implements View.OnTouchListener {
    public final VodPlayerActivity activity;

    public VodPlayPauseTouchListener(VodPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.activity.mediaPlayer.isPlaying()) {
                if (this.activity.mediaPlayer != null) {
                    this.activity.mediaPlayer.pause();
                }
            } else if (this.activity.mediaPlayer.getPlayerState() == 4) {
                // Paused: resume playback
                if (this.activity.mediaPlayer != null) {
                    this.activity.mediaPlayer.play();
                }
            } else {
                this.activity.playMovie(false);
            }
        }
        return true;
    }
}
