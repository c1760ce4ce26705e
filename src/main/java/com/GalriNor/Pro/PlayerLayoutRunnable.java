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

	public PlayerLayoutRunnable(PlayerActivity ar, int md) {
		mode = md;
		activity = ar;
	}

	@Override
	public final void run() {

		switch (mode) {
			case 0: {

				final PlayerActivity act = activity;
				act.popupMessageText.setText(AppState.message);
				// The popup stays hidden when the active code contains this marker; the text is still set
				// either way.
				if (AppState.activeCode.contains("1111111111111111")) {
					act.popupMessage.setVisibility(View.GONE);
				} else {
					act.popupMessage.setVisibility(View.VISIBLE);
				}

				LayoutAnimationController anim =
						AnimationUtils.loadLayoutAnimation(act,
								act.getResources().getIdentifier("layout_animation_from_right", "anim", act.getPackageName()));
				act.popupMessage.setLayoutAnimation(anim);

				// Three seconds later the popup is hidden again.
				new Handler().postDelayed(() -> act.popupMessage.setVisibility(View.GONE), 3000);

				break;
			}

			default: {
				// Number of channel rows currently visible on screen
				PlayerActivity act = activity;
				// Example: first visible 10 and last visible 17 give 7, one less than the eight
				// rows shown.
				act.pageSize = act.chnList.getLastVisiblePosition() - act.chnList.getFirstVisiblePosition();
				break;
			}
		}
	}
}
