package com.GalriNor.Pro;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import model.AppState;

/**
 * Runnable posted by PlayerActivity; mode 0 shows the popup message and mode 1 records how many
 * channel rows are visible.
 */
public final class PlayerLayoutRunnable implements Runnable {
	public final int mode;
	public final PlayerActivity activity;

	public PlayerLayoutRunnable(PlayerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run() {

		switch (mode) {
			case 0: {

				activity.popupMessageText.setText(AppState.message);
				// The popup stays hidden when the active code contains this marker; the text is still set
				// either way.
				if (AppState.activeCode.contains("1111111111111111")) {
					activity.popupMessage.setVisibility(View.GONE);
				} else {
					activity.popupMessage.setVisibility(View.VISIBLE);
				}

				LayoutAnimationController anim =
						AnimationUtils.loadLayoutAnimation(activity,
								activity.getResources().getIdentifier("layout_animation_from_right", "anim", activity.getPackageName()));
				activity.popupMessage.setLayoutAnimation(anim);

				// Three seconds later the popup is hidden again.
				new Handler().postDelayed(() -> activity.popupMessage.setVisibility(View.GONE), 3000);

				break;
			}

			default: {
				// Number of channel rows currently visible on screen
				// Example: first visible 10 and last visible 17 give 7, one less than the eight
				// rows shown.
				activity.pageSize = activity.chnList.getLastVisiblePosition() - activity.chnList.getFirstVisiblePosition();
				break;
			}
		}
	}
}
