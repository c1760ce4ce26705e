/*
 * Updates the VOD player screen from libVLC events: Opening resets the time texts, seek bar and
 * duration, Playing reads the media length, and Paused shows the controls. PositionChanged then
 * moves the current-time text and the seek bar, but only while the controls are visible and
 * seeking is false, and it uses the duration stored at Playing. An error shows the loading bar and
 * calls playMovie(true). Reaching the end hides the controls and shows the movie list with an
 * animation.
 */
package com.GalriNor.Pro;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import org.videolan.libvlc.MediaPlayer;

/**
 * Maps libVLC media player events to the VOD activity's UI.
 */
public final class VodPlayerEventListener implements MediaPlayer.EventListener {
    /**
     * The activity whose views and playback fields every event updates.
     */
    public final VodPlayerActivity activity;

    public VodPlayerEventListener(VodPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {
        VodPlayerActivity player = this.activity;
        switch(event.type) {
            case MediaPlayer.Event.Opening:
                player.loadingBar.setVisibility(View.VISIBLE);
                player.currentTimeText.setText("00:00");
                player.durationText.setText("00:00");
                player.progressSeekBar.setProgress(0);
                player.seeking = false;
                // The duration goes back to 0 until Playing reads the new length, so the progress
                // update below is skipped for the new media until then.
                player.mediaDuration = 0L;
                player.playButton.setImageResource(R.drawable.pause_bl);
                player.prevButton.setImageResource(R.drawable.player_previous);
                player.nextButton.setImageResource(R.drawable.player_next);
                break;
            case MediaPlayer.Event.Buffering:
                player.loadingBar.setVisibility(View.GONE);
                break;
            case MediaPlayer.Event.Playing:
                player.loadingBar.setVisibility(View.GONE);

                player.playButton.setImageResource(R.drawable.pause_bl);

                player.prevButton.setImageResource(R.drawable.player_previous);
                player.nextButton.setImageResource(R.drawable.player_next);
                player.progressSeekBar.setEnabled(true);
                // getLength gives milliseconds, and the duration is stored in whole seconds.
                player.mediaDuration = player.mediaPlayer.getLength() / 1000L;

                // Durations of an hour or more include hours: for example, 3725 seconds gives 3725
                // / 3600 = 1, 3725 % 3600 / 60 = 2 and 5 seconds, shown as 1:02:05.
                if (player.mediaDuration >= 3600L) {
                    player.durationText.setText(
                            String.format(
                                    "%d:%02d:%02d",
                                    (player.mediaDuration / 3600L),
                                    (player.mediaDuration % 3600L / 60L),
                                    (player.mediaDuration % 3600L % 60L)));
                } else {
                    // Shorter durations show only minutes and seconds, so 125 seconds gives 02:05.
                    player.durationText.setText(
                            String.format(
                                    "%02d:%02d",
                                    (player.mediaDuration / 60L),
                                    (player.mediaDuration % 3600L % 60L)));
                }
                break;
            case MediaPlayer.Event.Paused:
                // Paused swaps in the play icon and keeps the controls on screen.
                player.playButton.setImageResource(R.drawable.play_bl);
                player.prevButton.setImageResource(R.drawable.player_previous);
                player.nextButton.setImageResource(R.drawable.player_next);

                player.controlsLayout.setVisibility(View.VISIBLE);
                player.getPlayerTime();
                break;
            case MediaPlayer.Event.Stopped:
                player.loadingBar.setVisibility(View.GONE);
                break;
            case MediaPlayer.Event.EndReached:
                player.controlsLayout.setVisibility(View.GONE);
                // At the end the controls are hidden and the movie list pop-up is shown; its
                // layout animation is set, the adapter refreshed and the animation scheduled to
                // run on the next layout.
                player.popupWindow.setVisibility(View.VISIBLE);

                LayoutAnimationController laMovieList =
                        AnimationUtils.loadLayoutAnimation(
                                player, player.getResources().getIdentifier("layout_animation_from_right", "anim", player.getPackageName()));
                player.movieRecycler.setLayoutAnimation(laMovieList);
                player.movieAdapter.notifyDataSetChanged();
                player.movieRecycler.scheduleLayoutAnimation();

                break;
            case MediaPlayer.Event.EncounteredError:
                player.loadingBar.setVisibility(View.VISIBLE);
                player.playMovie(true);
                break;
            case MediaPlayer.Event.PositionChanged:
                // Position updates change the UI only while the controls are visible, and while
                // seeking is true the time text and bar are left alone.
                if (player.controlsLayout.getVisibility() == View.VISIBLE) {
                    player.mediaPlayer.setAspectRatio(player.aspectRatio);
                    if ((player.mediaPlayer != null)
                            && (player.mediaPlayer.isPlaying())
                            && !player.seeking) {
                        new Handler().postDelayed(new EmptyTaskRunnable(), 2000L);
                        if (!player.seeking) {
                            // The current time is in seconds and is formatted the same way as the
                            // duration.
                            long currentTime = (player.mediaPlayer.getTime() / 1000L);
                            if (currentTime >= 3600L) {
                                player.currentTimeText.setText(
                                        String.format(
                                                "%d:%02d:%02d",
                                                (currentTime / 3600L),
                                                ((currentTime % 3600L) / 60L),
                                                (currentTime % 3600L % 60L)));
                            } else {
                                player.currentTimeText.setText(
                                        String.format(
                                                "%02d:%02d",
                                                (currentTime / 60L),
                                                (currentTime % 3600L % 60L)));
                            }
                            // Progress is a percentage of the duration and is skipped while the
                            // duration is 0: for example, 90 seconds into a 3600-second movie
                            // gives 90 * 100 / 3600 = 2.
                            if (player.mediaDuration > 0L) {
                                player.progressSeekBar.setProgress(
                                        (int) (currentTime * 100L / player.mediaDuration));
                            }
                        }
                    } else break;
                }
                break;
            default:
                break;
        }
    }
}
