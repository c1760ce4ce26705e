package com.GalriNor.Pro;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for VOD player buttons; mode 1 seeks back, mode 0 only consumes the touch, any
 * other value seeks forward.
 */
public final class VodSeekTouchListener implements View.OnTouchListener {
    public final int mode;
    public final VodPlayerActivity activity;

    public VodSeekTouchListener(VodPlayerActivity vodPlayerActivity, int i) {
        this.mode = i;
        this.activity = vodPlayerActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        VodPlayerActivity vodPlayerActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Reads the static only; the touch is consumed with no other effect.
                int index = VodPlayerActivity.DEFAULT_INDEX;
                return true;
            case 1:
                // Step the seek bar back by one percent and seek there
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Seeking needs a playing, seekable stream with known length, otherwise the
                    // percent maths would give zero or a meaningless target.
                    if (vodPlayerActivity.mediaPlayer.isPlaying() && vodPlayerActivity.mediaPlayer.isSeekable() && vodPlayerActivity.mediaDuration > 0) {
                        // Set before moving the bar so position updates do not overwrite the text
                        // and progress while the seek is pending.
                        vodPlayerActivity.seeking = true;
                        vodPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
                        vodPlayerActivity.getPlayerTime();
                        // Progress is a percentage and stops at zero.
                        int progress = Math.max(0, vodPlayerActivity.progressSeekBar.getProgress() - 1);
                        vodPlayerActivity.progressSeekBar.setProgress(progress);
                        vodPlayerActivity.loadingBar.setVisibility(View.VISIBLE);
                        vodPlayerActivity.prevButton.setImageResource(R.drawable.player_previous_fc);
                        vodPlayerActivity.nextButton.setImageResource(R.drawable.player_next);
                        long percent = progress;
                        // mediaDuration is in seconds: 5400 s at 37 percent gives 1998 s, shown as
                        // 33:18.
                        long seconds = vodPlayerActivity.mediaDuration * percent / 100;
                        // Hours are shown only from one hour up, e.g. 3725 s becomes 1:02:05.
                        if (seconds >= 3600) {
                            vodPlayerActivity.currentTimeText.setText(String.format("%d:%02d:%02d", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf(seconds % 3600 / 60), Long.valueOf(seconds % 60)}));
                        } else {
                            vodPlayerActivity.currentTimeText.setText(String.format("%02d:%02d", new Object[]{Long.valueOf(seconds / 60), Long.valueOf(seconds % 60)}));
                        }
                        // seekTo takes milliseconds, hence the factor 1000.
                        vodPlayerActivity.seekTo(seconds * 1000);
                        vodPlayerActivity.seekPercent = percent;
                        // At 3 s the seek flag and back icon are reset; at 5 s the controls are
                        // hidden.
                        new Handler().postDelayed(new VodHideRunnable(this, 0), 3000);
                        new Handler().postDelayed(new VodHideRunnable(this, 1), 5000);
                    }
                }
                return true;
            default:
                // Step the seek bar forward by one percent and seek there
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vodPlayerActivity.mediaPlayer.isPlaying() && vodPlayerActivity.mediaPlayer.isSeekable() && vodPlayerActivity.mediaDuration > 0) {
                        vodPlayerActivity.seeking = true;
                        vodPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
                        vodPlayerActivity.getPlayerTime();
                        // Same as the back step but one percent forward, with the focused icon on
                        // the next button.
                        int progress = Math.min(100, vodPlayerActivity.progressSeekBar.getProgress() + 1);
                        vodPlayerActivity.progressSeekBar.setProgress(progress);
                        vodPlayerActivity.loadingBar.setVisibility(View.VISIBLE);
                        vodPlayerActivity.prevButton.setImageResource(R.drawable.player_previous);
                        vodPlayerActivity.nextButton.setImageResource(R.drawable.player_next_fc);
                        long percent = progress;
                        long seconds = vodPlayerActivity.mediaDuration * percent / 100;
                        if (seconds >= 3600) {
                            vodPlayerActivity.currentTimeText.setText(String.format("%d:%02d:%02d", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf(seconds % 3600 / 60), Long.valueOf(seconds % 60)}));
                        } else {
                            vodPlayerActivity.currentTimeText.setText(String.format("%02d:%02d", new Object[]{Long.valueOf(seconds / 60), Long.valueOf(seconds % 60)}));
                        }
                        vodPlayerActivity.seekTo(seconds * 1000);
                        vodPlayerActivity.seekPercent = percent;
                        // Same two-stage timing as the back step, resetting the next icon instead.
                        new Handler().postDelayed(new VodNextResetRunnable(this, 0), 3000);
                        new Handler().postDelayed(new VodNextResetRunnable(this, 1), 5000);
                    }
                }
                return true;
        }
    }
}
