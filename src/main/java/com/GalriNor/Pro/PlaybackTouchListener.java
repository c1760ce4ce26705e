/*
 * Handles touches on player controls, with the behaviour picked by the mode given at construction.
 * In mode 0, a press steps playback back by one percent of the duration. It does so only while the
 * player is playing, seekable and has a known duration. It then updates the seek bar, time label,
 * button icons and the activity's seeking flag, and posts two delayed PlayerUiRunnable tasks. Mode
 * 1 swallows touches, and any other mode sets hideControlsAt to zero.
 */
package com.GalriNor.Pro;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class PlaybackTouchListener implements View.OnTouchListener {
    public final Activity activity;
    public final int mode;

    public PlaybackTouchListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // Only the initial press counts, so holding a finger down does not repeat the
                // step. The duration check keeps the time maths away from an unknown length.
                if (event.getAction() == MotionEvent.ACTION_DOWN && ((SeasonPlayerActivity) activity).player.isPlaying() && ((SeasonPlayerActivity) activity).player.isSeekable() && ((SeasonPlayerActivity) activity).durationSeconds > 0) {
                    ((SeasonPlayerActivity)activity).seeking = true;
                    ((SeasonPlayerActivity)activity).controlsLayout.setVisibility(View.VISIBLE);
                    // Steps back one percent of the bar, stopping at zero.
                    int percent = Math.max(0, ((SeasonPlayerActivity)activity).progressSeekBar.getProgress() -1);
                    ((SeasonPlayerActivity)activity).progressSeekBar.setProgress(percent);
                    ((SeasonPlayerActivity)activity).loadingBar.setVisibility(View.VISIBLE);
                    ((SeasonPlayerActivity)activity).prevButton.setImageResource(R.drawable.player_previous_fc);
                    ((SeasonPlayerActivity)activity).nextButton.setImageResource(R.drawable.player_next);
                    // Multiplying before dividing keeps whole seconds: a duration of 5400 s at 40
                    // percent gives 5400 * 40 / 100 = 2160 s.
                    long newSecond = (((SeasonPlayerActivity)activity).durationSeconds * percent) / 100;
                    // An hour or more gets an hours field, so 3725 s shows as 1:02:05. Shorter
                    // times show minutes and seconds, so 125 s shows as 02:05.
                    if (newSecond >= 3600)
                        ((SeasonPlayerActivity)activity).currentTimeText.setText(String.format("%d:%02d:%02d", newSecond / 3600, (newSecond % 3600) / 60, newSecond % 60));
                    else
                        ((SeasonPlayerActivity)activity).currentTimeText.setText(String.format("%02d:%02d", newSecond / 60, newSecond % 60));
                    ((SeasonPlayerActivity)activity).seekTo(newSecond * 1000L);
                    ((SeasonPlayerActivity)activity).lastProgress = percent;
                    // Modes 0 and 1 run 3 and 5 seconds after the press. Each press posts its own
                    // pair, so quick repeated presses queue several.
                    new Handler().postDelayed(new PlayerUiRunnable(this, 0), 3000);
                    new Handler().postDelayed(new PlayerUiRunnable(this, 1), 5000);
                }
                // Every event is consumed, including ones the check above ignored.
                return true;
            case 1:
                return true;
            default:
                ((PlayerActivity)activity).hideControlsAt = 0L;
                return true;
        }
    }
}
