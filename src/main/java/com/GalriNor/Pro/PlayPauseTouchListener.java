/*
 * Toggles playback on the SeasonPlayerActivity when a touch goes down. It pauses if the player is
 * playing, resumes from state 4, and otherwise starts the episode again through
 * playEpisode(false). Every touch event is reported as consumed, so move and up events are
 * swallowed too.
 */
package com.GalriNor.Pro;

import android.view.MotionEvent;
import android.view.View;

public final class PlayPauseTouchListener implements View.OnTouchListener {
    public final SeasonPlayerActivity activity;

    public PlayPauseTouchListener(SeasonPlayerActivity seasonPlayerActivity) {
        activity = seasonPlayerActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.player.isPlaying()) {
                if (activity.player != null) activity.player.pause();
            } else {
                // 4 is libVLC's paused state
                if (activity.player.getPlayerState() == 4) {
                    if (activity.player != null) activity.player.play();
                } else {
                    // Any other state restarts the episode through the activity rather than
                    // calling play.
                    activity.playEpisode(false);
                }
            }
        }

        return true;
    }
}
