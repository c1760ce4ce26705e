package com.GalriNor.Pro;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import java.util.concurrent.TimeUnit;

/**
 * Seek bar listener for three players, chosen by mode: 0 for PlayerActivity, 1 for
 * SeasonPlayerActivity, and any other mode for VodPlayerActivity.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	public final int mode;
	public final Activity activity;

	public SeekBarListener(Activity ac, int i) {
		activity = ac;
		mode = i;
	}

	private final void updateSeekBar(SeekBar seekBar, final int progress, boolean fromUser) {

	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

		Activity act = null;

		switch (mode) {
			case 0: {

				break;
			}
			case 1: {

				act = activity;
				// Only user drags below 100 percent seek live; reaching the end is not seeked
				// here.
				if (fromUser && (progress < 100)) {
					// Progress is a percent of duration in seconds. Example: 25 of 3600 s gives
					// 900 s, shown as 15:00.
					long newPos = (progress * ((SeasonPlayerActivity) act).durationSeconds) / 100;

					// Icon highlighting shows the direction of travel compared with the previous
					// progress; equal progress changes neither icon.
					if (progress < ((SeasonPlayerActivity) act).lastProgress) {
						((SeasonPlayerActivity) act).prevButton.setImageResource(R.drawable.player_previous_fc);
						((SeasonPlayerActivity) act).nextButton.setImageResource(R.drawable.player_next);
					}
					if (progress > ((SeasonPlayerActivity) act).lastProgress) {
						((SeasonPlayerActivity) act).prevButton.setImageResource(R.drawable.player_previous);
						((SeasonPlayerActivity) act).nextButton.setImageResource(R.drawable.player_next_fc);
					}

					// An hour or more adds an hours field. Example: 3725 s shows as 1:02:05.
					if (newPos >= 3600) {
						((SeasonPlayerActivity) act).currentTimeText.setText(String.format("%d:%02d:%02d",
								TimeUnit.SECONDS.toHours(newPos),
								TimeUnit.SECONDS.toMinutes(newPos) % 60,
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					} else {
						((SeasonPlayerActivity) act).currentTimeText.setText(String.format("%02d:%02d",
								TimeUnit.SECONDS.toMinutes(newPos),
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					}

					((SeasonPlayerActivity) act).loadingBar.setVisibility(View.VISIBLE);

					((SeasonPlayerActivity) act).seekTo(newPos * 1000);
					((SeasonPlayerActivity) act).lastProgress = progress;

					// The posted task runs 2 s later for season playback and 3 s later for VOD.
					new Handler().postDelayed(new SeasonPlayerUiRunnable((SeasonPlayerActivity) act, 3), 2000);
					new Handler().postDelayed(new SeasonPlayerUiRunnable((SeasonPlayerActivity) act, 5), 2000);
				}
				return;
			}

			default: {

				act = activity;

				if (fromUser && (progress < 100)) {
					long newPos = (progress * ((VodPlayerActivity) act).mediaDuration) / 100;

					if (progress < ((VodPlayerActivity) act).seekPercent) {
						((VodPlayerActivity) act).prevButton.setImageResource(R.drawable.player_previous_fc);
						((VodPlayerActivity) act).nextButton.setImageResource(R.drawable.player_next);
					}
					if (progress > ((VodPlayerActivity) act).seekPercent) {
						((VodPlayerActivity) act).prevButton.setImageResource(R.drawable.player_previous);
						((VodPlayerActivity) act).nextButton.setImageResource(R.drawable.player_next_fc);
					}

					if (newPos >= 3600) {
						((VodPlayerActivity) act).currentTimeText.setText(String.format("%d:%02d:%02d",
								TimeUnit.SECONDS.toHours(newPos),
								TimeUnit.SECONDS.toMinutes(newPos) % 60,
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					} else {
						((VodPlayerActivity) act).currentTimeText.setText(String.format("%02d:%02d",
								TimeUnit.SECONDS.toMinutes(newPos),
								TimeUnit.SECONDS.toSeconds(newPos) % 60));
					}

					((VodPlayerActivity) act).loadingBar.setVisibility(View.VISIBLE);

					((VodPlayerActivity) act).seekTo(newPos * 1000);
					((VodPlayerActivity) act).seekPercent = progress;

					new Handler().postDelayed(new VodPlayerRunnable((VodPlayerActivity) act, 6), 3000);
					new Handler().postDelayed(new VodPlayerRunnable((VodPlayerActivity) act, 9), 3000);
				}
				return;
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {

		switch (mode) {
			case 0: {
				Boolean bool = true;
				PlayerActivity act = (PlayerActivity) activity;
				// While seeking is true the player is meant to leave the bar alone, so its updates
				// do not fight the drag.
				act.seeking = bool;
				return;
			}
			case 1: {
				Boolean bool = true;
				SeasonPlayerActivity act = (SeasonPlayerActivity) activity;
				act.seeking = bool;
				return;
			}
			default: {
				Boolean bool = true;
				VodPlayerActivity act = (VodPlayerActivity) activity;
				act.seeking = bool;
				return;
			}
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

		Activity act = null;

		switch (mode) {
			case 0: {

				Boolean bool = false;
				act = activity;
				((PlayerActivity) act).seeking = bool;
				int progress = seekBar.getProgress();
				// The product is cast to int, so a position in seconds beyond about 2.1 million
				// wraps; newPos * 1000 is int and overflows beyond about 2.1 million ms, roughly
				// 35 minutes.
				int newPos = (int) ((progress * ((PlayerActivity) act).mediaLength) / 100);
				seekBar.setProgress(progress);
				((PlayerActivity) act).mediaPlayer.setTime(newPos * 1000);
				return;
			}
			case 1: {

				Boolean bool = false;
				act = activity;
				((SeasonPlayerActivity) act).seeking = bool;
				int progress = seekBar.getProgress();
				int newPos = (int) ((progress * ((SeasonPlayerActivity) act).durationSeconds) / 100);
				seekBar.setProgress(progress);
				((SeasonPlayerActivity) act).seekTo(newPos * 1000);
				return;
			}
			default: {

				Boolean bool = false;
				act = activity;
				((VodPlayerActivity) act).seeking = bool;
				int progress = seekBar.getProgress();
				int newPos = (int) ((progress * ((VodPlayerActivity) act).mediaDuration) / 100);
				seekBar.setProgress(progress);
				((VodPlayerActivity) act).seekTo(newPos * 1000);
				return;
			}
		}
	}
}
