/*
 * Touch handler for VodPlayerActivity's seek buttons. Mode 1 steps back one percent of the seek
 * bar per press, any mode other than 0 or 1 steps forward one percent, and mode 0 only swallows
 * touches. A step sets the seeking flag, shows the controls and loading bar, marks the pressed
 * button with its _fc icon, updates the time label and seeks. Two delayed runnables then undo
 * this: at three seconds the flag clears and the icon resets, and at five the controls hide.
 */
package com.GalriNor.Pro;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class VodSeekTouchListener implements View.OnTouchListener {
    public final int mode;
    public final VodPlayerActivity activity;

    public VodSeekTouchListener(VodPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                // The touch is consumed with no other effect.
                return true;
            case 1:
                // Step the seek bar back by one percent and seek there
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Presses are ignored unless the media is playing, seekable and has a known
                    // duration, so the percentage below always maps onto a real length.
                    if (activity.mediaPlayer.isPlaying() && activity.mediaPlayer.isSeekable() && activity.mediaDuration > 0) {
                        activity.seeking = true;
                        activity.controlsLayout.setVisibility(View.VISIBLE);
                        activity.getPlayerTime();
                        // Progress is a percentage and stops at zero.
                        int progress = Math.max(0, activity.progressSeekBar.getProgress() - 1);
                        activity.progressSeekBar.setProgress(progress);
                        activity.loadingBar.setVisibility(View.VISIBLE);
                        activity.prevButton.setImageResource(R.drawable.player_previous_fc);
                        activity.nextButton.setImageResource(R.drawable.player_next);
                        // The target in seconds is the chosen percentage of mediaDuration, rounded
                        // down; at 37 percent of 3600 s this is 1332 s, shown as 22:12.
                        long seconds = activity.mediaDuration * progress / 100;
                        if (seconds >= 3600) {
                            activity.currentTimeText.setText(String.format("%d:%02d:%02d", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf(seconds % 3600 / 60), Long.valueOf(seconds % 60)}));
                        } else {
                            activity.currentTimeText.setText(String.format("%02d:%02d", new Object[]{Long.valueOf(seconds / 60), Long.valueOf(seconds % 60)}));
                        }
                        // seekTo is given milliseconds, hence the factor of 1000, and seekPercent
                        // records the new step for the activity.
                        activity.seekTo(seconds * 1000);
                        activity.seekPercent = progress;
                        // The three-second reset clears seeking before the five-second hide, so
                        // position updates resume while the controls are still shown.
                        new Handler().postDelayed(new VodHideRunnable(this, 0), 3000);
                        new Handler().postDelayed(new VodHideRunnable(this, 1), 5000);
                    }
                }
                return true;
            default:
                // Step the seek bar forward by one percent and seek there
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activity.mediaPlayer.isPlaying() && activity.mediaPlayer.isSeekable() && activity.mediaDuration > 0) {
                        activity.seeking = true;
                        activity.controlsLayout.setVisibility(View.VISIBLE);
                        activity.getPlayerTime();
                        // Progress is capped at 100, so a press already at 100 seeks to the full
                        // duration again.
                        int progress = Math.min(100, activity.progressSeekBar.getProgress() + 1);
                        activity.progressSeekBar.setProgress(progress);
                        activity.loadingBar.setVisibility(View.VISIBLE);
                        activity.prevButton.setImageResource(R.drawable.player_previous);
                        // The previous icon is set plain here so that only the pressed button
                        // carries the marked icon.
                        activity.nextButton.setImageResource(R.drawable.player_next_fc);
                        long seconds = activity.mediaDuration * progress / 100;
                        if (seconds >= 3600) {
                            activity.currentTimeText.setText(String.format("%d:%02d:%02d", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf(seconds % 3600 / 60), Long.valueOf(seconds % 60)}));
                        } else {
                            activity.currentTimeText.setText(String.format("%02d:%02d", new Object[]{Long.valueOf(seconds / 60), Long.valueOf(seconds % 60)}));
                        }
                        activity.seekTo(seconds * 1000);
                        activity.seekPercent = progress;
                        new Handler().postDelayed(new VodNextResetRunnable(this, 0), 3000);
                        new Handler().postDelayed(new VodNextResetRunnable(this, 1), 5000);
                    }
                }
                return true;
        }
    }
}
