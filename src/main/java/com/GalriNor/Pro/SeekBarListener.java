/*
 * Turns seek bar movement into playback positions for three players: mode 0 uses PlayerActivity,
 * mode 1 SeasonPlayerActivity, and any other mode VodPlayerActivity. Progress is a percentage, so
 * a position in seconds is progress × duration / 100, and it is sent to the player in
 * milliseconds. onStartTrackingTouch sets the activity's seeking flag and onStopTrackingTouch
 * clears it, then seeks to the final position. In modes other than 0, onProgressChanged also seeks
 * while the user drags, updates the time label and arrow icons, and queues delayed runnables.
 */
package com.GalriNor.Pro;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import java.util.concurrent.TimeUnit;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Picks the activity type that every callback casts activity to; it must match the activity
	 * passed in.
	 */
	public final int mode;
	public final Activity activity;

	public SeekBarListener(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	private final void updateSeekBar(SeekBar seekBar, final int progress, boolean fromUser) {

	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

		switch (mode) {
			case 0: {

				// Mode 0 ignores live changes; its seek happens only when the drag ends.
				break;
			}
			case 1: {

				// Programmatic updates and progress 100 are skipped here; releasing the thumb at
				// 100 still seeks in onStopTrackingTouch.
				if (fromUser && (progress < 100)) {
					// Example: progress 25 on a 3600 s episode gives 900 s, shown as 15:00 and
					// sent as 900000 ms.
					long newPos = (progress * ((SeasonPlayerActivity) activity).durationSeconds) / 100;

					// Comparing with the last progress shows the drag direction: backward
					// highlights previous, forward highlights next, and an equal value leaves both
					// icons.
					if (progress < ((SeasonPlayerActivity) activity).lastProgress) {
						((SeasonPlayerActivity) activity).prevButton.setImageResource(R.drawable.player_previous_fc);
						((SeasonPlayerActivity) activity).nextButton.setImageResource(R.drawable.player_next);
					}
					if (progress > ((SeasonPlayerActivity) activity).lastProgress) {
						((SeasonPlayerActivity) activity).prevButton.setImageResource(R.drawable.player_previous);
						((SeasonPlayerActivity) activity).nextButton.setImageResource(R.drawable.player_next_fc);
					}

					// Example: 3725 s prints as 1:02:05, while 125 s stays below the hour and
					// prints as 02:05.
					if (newPos >= 3600) {
						((SeasonPlayerActivity) activity).currentTimeText.setText(String.format("%d:%02d:%02d",
								TimeUnit.SECONDS.toHours(newPos),
								TimeUnit.SECONDS.toMinutes(newPos) % 60,
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					} else {
						((SeasonPlayerActivity) activity).currentTimeText.setText(String.format("%02d:%02d",
								TimeUnit.SECONDS.toMinutes(newPos),
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					}

					((SeasonPlayerActivity) activity).loadingBar.setVisibility(View.VISIBLE);

					((SeasonPlayerActivity) activity).seekTo(newPos * 1000);
					((SeasonPlayerActivity) activity).lastProgress = progress;

					// Two follow-up runnables, with modes 3 and 5, run 2 s after each user change;
					// a fast drag queues one pair per change.
					new Handler().postDelayed(new SeasonPlayerUiRunnable((SeasonPlayerActivity) activity, 3), 2000);
					new Handler().postDelayed(new SeasonPlayerUiRunnable((SeasonPlayerActivity) activity, 5), 2000);
				}
				return;
			}

			default: {

				if (fromUser && (progress < 100)) {
					// This mirrors mode 1, with mediaDuration as the length and seekPercent as the
					// last progress.
					long newPos = (progress * ((VodPlayerActivity) activity).mediaDuration) / 100;

					if (progress < ((VodPlayerActivity) activity).seekPercent) {
						((VodPlayerActivity) activity).prevButton.setImageResource(R.drawable.player_previous_fc);
						((VodPlayerActivity) activity).nextButton.setImageResource(R.drawable.player_next);
					}
					if (progress > ((VodPlayerActivity) activity).seekPercent) {
						((VodPlayerActivity) activity).prevButton.setImageResource(R.drawable.player_previous);
						((VodPlayerActivity) activity).nextButton.setImageResource(R.drawable.player_next_fc);
					}

					if (newPos >= 3600) {
						((VodPlayerActivity) activity).currentTimeText.setText(String.format("%d:%02d:%02d",
								TimeUnit.SECONDS.toHours(newPos),
								TimeUnit.SECONDS.toMinutes(newPos) % 60,
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					} else {
						((VodPlayerActivity) activity).currentTimeText.setText(String.format("%02d:%02d",
								TimeUnit.SECONDS.toMinutes(newPos),
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					}

					((VodPlayerActivity) activity).loadingBar.setVisibility(View.VISIBLE);

					((VodPlayerActivity) activity).seekTo(newPos * 1000);
					((VodPlayerActivity) activity).seekPercent = progress;

					// The VOD player uses a 3 s delay and runnable modes 6 and 9.
					new Handler().postDelayed(new VodPlayerRunnable((VodPlayerActivity) activity, 6), 3000);
					new Handler().postDelayed(new VodPlayerRunnable((VodPlayerActivity) activity, 9), 3000);
				}
				return;
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {

		switch (mode) {
			case 0: {
				PlayerActivity act = (PlayerActivity) activity;
				// The flag stays true while the thumb is held and is cleared in
				// onStopTrackingTouch.
				act.seeking = true;
				return;
			}
			case 1: {
				SeasonPlayerActivity act = (SeasonPlayerActivity) activity;
				act.seeking = true;
				return;
			}
			default: {
				VodPlayerActivity act = (VodPlayerActivity) activity;
				act.seeking = true;
				return;
			}
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

		switch (mode) {
			case 0: {

				((PlayerActivity) activity).seeking = false;
				int progress = seekBar.getProgress();
				// The product is cast to int, so a position in seconds beyond about 2.1 million
				// wraps; newPos * 1000 is int and overflows beyond about 2.1 billion ms, roughly
				// 596 hours.
				int newPos = (int) ((progress * ((PlayerActivity) activity).mediaLength) / 100);
				// Writing back the same progress leaves the bar where the user released it.
				// Example: progress 50 with mediaLength 7200 gives 3600, sent as setTime(3600000).
				seekBar.setProgress(progress);
				((PlayerActivity) activity).mediaPlayer.setTime(newPos * 1000);
				return;
			}
			case 1: {

				((SeasonPlayerActivity) activity).seeking = false;
				int progress = seekBar.getProgress();
				// There is no fromUser or below-100 check here, so releasing at 100 seeks to the
				// full duration.
				int newPos = (int) ((progress * ((SeasonPlayerActivity) activity).durationSeconds) / 100);
				seekBar.setProgress(progress);
				((SeasonPlayerActivity) activity).seekTo(newPos * 1000);
				return;
			}
			default: {

				((VodPlayerActivity) activity).seeking = false;
				int progress = seekBar.getProgress();
				int newPos = (int) ((progress * ((VodPlayerActivity) activity).mediaDuration) / 100);
				seekBar.setProgress(progress);
				((VodPlayerActivity) activity).seekTo(newPos * 1000);
				return;
			}
		}
	}
}
