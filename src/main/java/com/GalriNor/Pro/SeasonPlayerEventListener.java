/*
 * Keeps SeasonPlayerActivity's controls in step with the libVLC player by reacting to its events
 * through the activity's fields. Opening resets the time labels, seek bar and button icons, and
 * Playing fills in the duration. Paused and Stopped bring the controls back. EndReached leaves
 * through onBackPressed, and an error retries with playEpisode(true). PositionChanged updates the
 * elapsed time and seek bar only while the controls are visible and the seeking flag, shared with
 * the seek runnables, is clear.
 */
package com.GalriNor.Pro;

import android.os.Handler;
import android.view.View;

import org.videolan.libvlc.MediaPlayer;

public final class SeasonPlayerEventListener implements MediaPlayer.EventListener {
    public final SeasonPlayerActivity activity;

    public SeasonPlayerEventListener(SeasonPlayerActivity seasonPlayerActivity) {
        this.activity = seasonPlayerActivity;
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Opening:
                this.activity.loadingBar.setVisibility(View.VISIBLE);
                this.activity.currentTimeText.setText("00:00");
                this.activity.durationText.setText("00:00");
                this.activity.progressSeekBar.setProgress(0);
                this.activity.seeking = false;
                // A zero duration stops PositionChanged from computing a percentage until Playing
                // stores the real length.
                this.activity.durationSeconds = 0;
                this.activity.playButton.setImageResource(R.drawable.pause_bl);
                this.activity.prevButton.setImageResource(R.drawable.player_previous);
                this.activity.nextButton.setImageResource(R.drawable.player_next);
                return;
            case MediaPlayer.Event.Buffering:
                this.activity.loadingBar.setVisibility(View.GONE);
                return;
            case MediaPlayer.Event.Playing:
                this.activity.loadingBar.setVisibility(View.GONE);
                this.activity.playButton.setImageResource(R.drawable.pause_bl);
                this.activity.prevButton.setImageResource(R.drawable.player_previous);
                this.activity.nextButton.setImageResource(R.drawable.player_next);
                this.activity.progressSeekBar.setEnabled(true);
                // getLength is in milliseconds, so this holds whole seconds. For example,
                // 5,430,000 ms becomes 5430 s, shown as 1:30:30 because it reaches 3600.
                this.activity.durationSeconds = this.activity.player.getLength() / 1000;
                if (this.activity.durationSeconds >= 3600) {
                    this.activity.durationText.setText(String.format("%d:%02d:%02d", new Object[]{Long.valueOf(this.activity.durationSeconds / 3600), Long.valueOf((this.activity.durationSeconds % 3600) / 60), Long.valueOf(this.activity.durationSeconds % 60)}));
                    return;
                }
                // Under an hour the label shows two-digit minutes and seconds, so 754 s gives
                // 12:34.
                this.activity.durationText.setText(String.format("%02d:%02d", new Object[]{Long.valueOf(this.activity.durationSeconds / 60), Long.valueOf(this.activity.durationSeconds % 60)}));
                return;
            case MediaPlayer.Event.Paused:
                this.activity.playButton.setImageResource(R.drawable.play_bl);
                this.activity.prevButton.setImageResource(R.drawable.player_previous);
                this.activity.nextButton.setImageResource(R.drawable.player_next);
                this.activity.controlsLayout.setVisibility(View.VISIBLE);
                return;
            case MediaPlayer.Event.Stopped:
                this.activity.loadingBar.setVisibility(View.GONE);
                // With the popup showing, the controls stay hidden.
                if (this.activity.popupLayout.getVisibility() != View.VISIBLE) {
                    this.activity.controlsLayout.setVisibility(View.VISIBLE);
                    // A pendingState of 0 shows the loading bar again right after the stop hid it;
                    // any other value leaves it hidden.
                    if (this.activity.pendingState == 0) {
                        this.activity.loadingBar.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case MediaPlayer.Event.EndReached:
                this.activity.playButton.setImageResource(R.drawable.play_bl);
                this.activity.prevButton.setImageResource(R.drawable.player_previous);
                this.activity.nextButton.setImageResource(R.drawable.player_next);
                this.activity.onBackPressed();
                return;
            case MediaPlayer.Event.EncounteredError:
                this.activity.loadingBar.setVisibility(View.VISIBLE);
                // The loading bar stays visible through the retry until a later Buffering or
                // Playing event hides it.
                this.activity.playEpisode(true);
                return;
            case MediaPlayer.Event.PositionChanged:
                if (this.activity.controlsLayout.getVisibility() == View.VISIBLE) {
                    // The activity's aspect ratio is applied again on every position tick while
                    // the controls are shown.
                    this.activity.player.setAspectRatio(this.activity.aspectRatio);
                    if (this.activity.player != null && this.activity.player.isPlaying() && !this.activity.seeking.booleanValue()) {
                        new Handler().postDelayed(new EmptyRunnable(), 5000);
                        if (!this.activity.seeking.booleanValue()) {
                            long time = this.activity.player.getTime() / 1000;
                            if (time >= 3600) {
                                this.activity.currentTimeText.setText(String.format("%d:%02d:%02d", new Object[]{Long.valueOf(time / 3600), Long.valueOf((time % 3600) / 60), Long.valueOf(time % 60)}));
                            } else {
                                this.activity.currentTimeText.setText(String.format("%02d:%02d", new Object[]{Long.valueOf(time / 60), Long.valueOf(time % 60)}));
                            }
                            if (this.activity.durationSeconds > 0) {
                                // Progress is a percentage of the whole duration, so 300 s into a
                                // 1200 s episode gives 25. The zero check skips this before
                                // Playing has set the length, which avoids dividing by zero.
                                this.activity.progressSeekBar.setProgress((int) ((100 * time) / this.activity.durationSeconds));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
