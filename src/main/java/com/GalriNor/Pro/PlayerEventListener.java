/*
 * Reacts to libVLC player events by writing straight into the live player activity's fields and
 * views. Opening resets the time labels, seek bar and mediaLength. Playing then reads the media
 * length, shows the total time and rearms the controls timer through hideControlsAt. While the
 * controls are visible, each PositionChanged tick refreshes the clock, track details, EPG progress
 * and position, and hides the controls once enough playback has passed. End of media goes to the
 * activity's handleEndReached, and an error shows defLayout and schedules a reset task four
 * seconds later.
 */
package com.GalriNor.Pro;

import android.os.Handler;
import android.view.View;

import java.util.Date;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerEventListener implements MediaPlayer.EventListener {

    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Opening: {
                this.activity.loadingProgress.setVisibility(View.VISIBLE);
                this.activity.mediaPlayer.setAspectRatio(this.activity.aspect);
                this.activity.videoCurrent.setText("00:00");
                this.activity.videoDuration.setText("00:00");
                this.activity.seekBar.setProgress(0);
                // Opening clears seeking and mediaLength, so position ticks write no stale seek
                // progress until Playing supplies the new length.
                this.activity.seeking = false;
                this.activity.mediaLength = 0;
                break;
            }

            case MediaPlayer.Event.PositionChanged: {
                // Nothing on a position tick is updated while the controls are hidden.
                if (this.activity.playerControls.getVisibility() == View.VISIBLE) {
                    this.activity.currentTime.setText(this.activity.timeFormat.format(new Date(System.currentTimeMillis())));
                    // A track value of -1 is treated as no track, so resolution and codec are read
                    // only when a video track is selected.
                    if (this.activity.mediaPlayer.getVideoTrack() != -1) {
                        this.activity.videoResolution.setText(String.valueOf(this.activity.mediaPlayer.getCurrentVideoTrack().height) + "x" + String.valueOf(this.activity.mediaPlayer.getCurrentVideoTrack().width));
                        this.activity.videoCodec.setText(String.valueOf(this.activity.mediaPlayer.getCurrentVideoTrack().codec));
                    }
                    // With no video track but an audio track, defRadios is shown.
                    if (this.activity.mediaPlayer.getVideoTrack() == -1 && this.activity.mediaPlayer.getAudioTrack() != -1) {
                        this.activity.defRadios.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
                        // Controls are hidden 5 seconds of playback after they were shown
                        if (this.activity.hideControlsAt < this.activity.mediaPlayer.getTime()) {
                            // Worked trace: after Playing sets hideControlsAt to 0, the first tick
                            // at 12000 ms stores 12000. Ticks up to 17000 ms keep the controls.
                            // The first tick past 17000 ms hides them and returns, which skips
                            // that tick's EPG and time updates.
                            if (this.activity.hideControlsAt == 0)
                                this.activity.hideControlsAt = this.activity.mediaPlayer.getTime();
                            else if ((this.activity.hideControlsAt + 5000) < this.activity.mediaPlayer.getTime()) {
                                this.activity.playerControls.setVisibility(View.GONE);
                                return;
                            }
                        }
                        // EPG progress is drawn only when the EPG bar is shown, the playing
                        // category has type 0 and both programme bounds are set.
                        if (this.activity.epgBar.getVisibility() == View.VISIBLE && this.activity.playingCategory.type == 0) {
                            if (this.activity.currentChannel.currentStart > 0 && this.activity.currentChannel.currentEnd > 0) {
                                long nowSec = System.currentTimeMillis() / 1000;
                                int currentProgress = this.activity.epgProgress.getProgress();
                                if (nowSec > this.activity.currentChannel.currentStart) {
                                    if (nowSec < this.activity.currentChannel.currentEnd) {
                                        long duration = this.activity.currentChannel.currentEnd - this.activity.currentChannel.currentStart;
                                        if (duration > 0) {
                                            // This is the percentage of the programme elapsed, in
                                            // seconds. For start 1000, end 4600 and now 2800, it
                                            // gives 1800 * 100 / 3600 = 50. setProgress is called
                                            // only when the value changes.
                                            int newProgress = (int) ((nowSec - this.activity.currentChannel.currentStart) * 100 / duration);
                                            if (currentProgress != newProgress)
                                                this.activity.epgProgress.setProgress(newProgress);
                                        }
                                    } else {
                                        if (currentProgress != 0)
                                            this.activity.epgProgress.setProgress(0);
                                        // Once the programme has ended, new EPG data is requested.
                                        // This repeats on each tick until currentEnd moves forward.
                                        new EpgCastTask(this.activity,0).execute(new String[0]);
                                    }
                                } else {
                                    // Before the programme starts, the bar is held at 0.
                                    if (currentProgress != 0)
                                        this.activity.epgProgress.setProgress(0);
                                }
                            }
                        }
                        // While seeking is set, the position label and seek bar are not
                        // overwritten.
                        if (!this.activity.seeking) {
                            long seconds = this.activity.mediaPlayer.getTime() / 1000;
                            // Hours appear only from one hour up: 3725 s shows 1:02:05, and 125 s
                            // shows 02:05.
                            if (seconds >= 3600) {
                                long hours = seconds / 3600;
                                long minutes = (seconds % 3600) / 60;
                                long remainingSeconds = seconds % 60;
                                this.activity.videoCurrent.setText(String.format("%d:%02d:%02d", hours, minutes, remainingSeconds));
                            } else {
                                long minutes = seconds / 60;
                                long remainingSeconds = seconds % 60;
                                this.activity.videoCurrent.setText(String.format("%02d:%02d", minutes, remainingSeconds));
                            }
                            // Progress is a percentage of mediaLength in seconds; for example, 30
                            // of 120 gives 25. A zero length, as after Opening, skips this step
                            // and avoids dividing by zero.
                            if (this.activity.mediaLength > 0)
                                this.activity.seekBar.setProgress((int) (seconds * 100 / this.activity.mediaLength));
                        }
                    }
                }
                break;
            }

            case MediaPlayer.Event.Stopped: {
                this.activity.loadingProgress.setVisibility(View.GONE);
                // Unless popupWin is visible, a stop brings back the controls and the loading
                // indicator.
                if (this.activity.popupWin.getVisibility() != View.VISIBLE) {
                    this.activity.playerControls.setVisibility(View.VISIBLE);
                    this.activity.loadingProgress.setVisibility(View.VISIBLE);
                }
                break;
            }

            case MediaPlayer.Event.Playing: {
                this.activity.loadingProgress.setVisibility(View.GONE);
                this.activity.defLayout.setVisibility(View.GONE);
                this.activity.defRadios.setVisibility(View.GONE);

                this.activity.seekBar.setEnabled(true);
                // getLength() is in milliseconds. mediaLength keeps seconds, the unit the position
                // tick's seek bar math divides by.
                this.activity.mediaLength = this.activity.mediaPlayer.getLength() / 1000;
                if (this.activity.mediaLength >= 3600) {
                    long hours = this.activity.mediaLength / 3600;
                    long minutes = (this.activity.mediaLength % 3600) / 60;
                    long remainingSeconds = this.activity.mediaLength % 60;
                    this.activity.videoDuration.setText(String.format("%d:%02d:%02d", hours, minutes, remainingSeconds));
                } else {
                    long minutes = this.activity.mediaLength / 60;
                    long remainingSeconds = this.activity.mediaLength % 60;
                    this.activity.videoDuration.setText(String.format("%02d:%02d", minutes, remainingSeconds));
                }
                // Resetting to 0 makes the next visible position tick start a fresh five-second
                // window for the controls.
                this.activity.hideControlsAt = 0;
                break;
            }

            case MediaPlayer.Event.EndReached: {
                this.activity.handleEndReached(Boolean.TRUE);
                break;
            }

            case MediaPlayer.Event.EncounteredError: {
                this.activity.defLayout.setVisibility(View.VISIBLE);
                // The reset task gets this listener and runs 4000 ms later through a Handler bound
                // to the calling thread's looper. defLayout stays visible in between.
                new Handler().postDelayed(new PlayerResetTask(this), 4000);
                break;
            }
        }
    }
}
