/*
 * Serves two touch behaviours, chosen by which constructor is used. Built with the activity, a
 * press steps playback forward one percent under the same playing, seekable and duration checks.
 * It updates the seek bar, time label, icons and the seeking flag. It then posts SeekHintRunnable
 * tasks that read the activity back through target. Built with a MixedListAdapter and a position,
 * a finger lift becomes a row click passed to the adapter's listener, which is cast to
 * SeasonPlayerActivity.
 */
package com.GalriNor.Pro;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.list.MixedListAdapter;

public final class SeasonTouchListener implements View.OnTouchListener {
    /**
     * In list mode this is the row index. In seek mode it is overwritten with the new percent on
     * every step.
     */
    public int position;
    public final Object target;
    public final int mode;

    public SeasonTouchListener(SeasonPlayerActivity target) {
        this.mode = 0;
        this.target = target;
    }

    public SeasonTouchListener(MixedListAdapter target, int position) {
        this.mode = 1;
        this.target = target;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // Only key-down presses count, and a zero duration blocks the step so no time is
                // computed from an unknown length.
                if (event.getAction() == MotionEvent.ACTION_DOWN && ((SeasonPlayerActivity)target).player.isPlaying() && ((SeasonPlayerActivity)target).player.isSeekable() && ((SeasonPlayerActivity)target).durationSeconds > 0) {
                    ((SeasonPlayerActivity)target).seeking = true;
                    ((SeasonPlayerActivity)target).controlsLayout.setVisibility(View.VISIBLE);
                    // Steps forward one percent, stopping at 100.
                    int percent = position = Math.min(100, ((SeasonPlayerActivity)target).progressSeekBar.getProgress() + 1);
                    ((SeasonPlayerActivity)target).progressSeekBar.setProgress(percent);
                    ((SeasonPlayerActivity)target).loadingBar.setVisibility(View.VISIBLE);
                    ((SeasonPlayerActivity)target).prevButton.setImageResource(R.drawable.player_previous);
                    ((SeasonPlayerActivity)target).nextButton.setImageResource(R.drawable.player_next_fc);
                    // position holds the same value as percent here. For example, 3000 s at 51
                    // percent gives 1530 s, shown as 25:30.
                    long newSecond = (((SeasonPlayerActivity)target).durationSeconds * position) / 100;
                    if (newSecond >= 3600)
                        ((SeasonPlayerActivity)target).currentTimeText.setText(String.format("%d:%02d:%02d", newSecond / 3600, (newSecond % 3600) / 60, newSecond % 60));
                    else
                        ((SeasonPlayerActivity)target).currentTimeText.setText(String.format("%02d:%02d", newSecond / 60, newSecond % 60));
                    ((SeasonPlayerActivity)target).seekTo(newSecond * 1000L);
                    ((SeasonPlayerActivity)target).lastProgress = position;
                    // Mode 0 fires 3 s later and mode 1 fires 5 s later. Each accepted press posts
                    // a fresh pair.
                    new Handler().postDelayed(new SeekHintRunnable(this, 0), 3000);
                    new Handler().postDelayed(new SeekHintRunnable(this, 1), 5000);
                }
                // Seek mode consumes every event, accepted or not.
                return true;
            case 1:
                if (event.getAction() == MotionEvent.ACTION_UP)
                    ((SeasonPlayerActivity)((MixedListAdapter)target).listener).OnRecyclerClick(position);
                break;
        }
        // List mode returns false, so the view's own handling of the event still runs.
        return false;
    }
}
