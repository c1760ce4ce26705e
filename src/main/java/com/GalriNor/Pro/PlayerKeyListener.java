/*
 * Turns remote and keyboard key presses on the player screen into focus moves and panel changes on
 * a PlayerActivity. Each instance is built with an int mode that picks which branch of onKey runs,
 * so one class can serve many controls. Every branch reads and changes the activity's views
 * directly, so those views must exist before any key arrives. The first branch and the default
 * branch read the shared model.AppState.dialogMode to decide whether a left press opens a
 * favourite, delete or move confirm popup, and branch 4 resets that value when the popup closes.
 * Returning true consumes the key; returning false leaves it to Android's own handling.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;

public final class PlayerKeyListener implements View.OnKeyListener {
	/**
	 * Values 0 to 7 select a dedicated branch; any other value falls to the default branch, which
	 * handles channel-list paging and the back key.
	 */
	public final int mode;
	/**
	 * Activity whose views every branch reads, shows, hides and focuses.
	 */
	public final PlayerActivity activity;

	public PlayerKeyListener(PlayerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		PlayerActivity act = activity;
		switch (this.mode) {
		case 0: {
			Resources res = act.getResources();
			// Only key-down acts here, and key-up returns false so the system still sees the
			// release.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Add to fav
				if (model.AppState.dialogMode == 1) {
					act.popMessageInfo.setText(res.getString(R.string.addfav));
					act.popMessageText.setText(res.getString(R.string.addsfav));
					act.popMessageYesText.setText(res.getString(R.string.yes));
					act.popMessageNoText.setText(res.getString(R.string.no));
					act.popMessage.setVisibility(View.VISIBLE);
					act.popMessageNo.requestFocus();
					// Delete channel
				} else if (model.AppState.dialogMode == 2) {
					act.popMessageInfo.setText(res.getString(R.string.dellchn));
					act.popMessageText.setText(res.getString(R.string.dellschn));
					act.popMessageYesText.setText(res.getString(R.string.yes));
					act.popMessageNoText.setText(res.getString(R.string.no));
					act.popMessage.setVisibility(View.VISIBLE);
					act.popMessageNo.requestFocus();
					// Move channel
				} else if (model.AppState.dialogMode == 3) {
					act.popMessageInfo.setText(res.getString(R.string.movchn));
					act.popMessageText.setText(res.getString(R.string.movschn));
					act.popMessageYesText.setText(res.getString(R.string.yes));
					act.popMessageNoText.setText(res.getString(R.string.no));
					act.popMessage.setVisibility(View.VISIBLE);
					act.popMessageNo.requestFocus();
					// Go to category list
				} else {
					// Empties the search text, shows the category panel with a slide-in layout
					// animation looked up by name at run time, and hides the channel panel. If
					// that name is missing, getIdentifier gives 0 and loading the animation
					// throws.
					act.chnSearch.setText("");
					act.catList.setVisibility(View.VISIBLE);
					act.linearCatList.setVisibility(View.VISIBLE);
					LayoutAnimationController controller = AnimationUtils
							.loadLayoutAnimation(act,
									act.getResources().getIdentifier(
											"layout_animation_from_left",
											"anim", act.getPackageName()));
					act.popChannels.setLayoutAnimation(controller);
					act.chnList.setVisibility(View.GONE);
					act.linearChnList.setVisibility(View.GONE);
					// Clearing focus first and then calling requestFocusFromTouch makes focus land
					// on the category list even in touch mode, where plain requestFocus may not
					// move it.
					act.catList.clearFocus();
					act.catList.requestFocus();
					act.catList.requestFocusFromTouch();
				}
				return true;
			// Up keys are consumed so focus cannot leave this control upward.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_CHANNEL_UP:
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				act.btSearch.requestFocus();
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
				act.chnList.requestFocus();
				return true;
			// Consumed with no action, so the key does nothing here.
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				return true;
			default:
				return false;
			}
		}
		case 1: {
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				// The search frame stays visible only while the search field holds text; focus
				// then moves to the back button.
				if (act.chnSearch.length() > 0)
					act.searchFrame.setVisibility(View.VISIBLE);
				else
					act.searchFrame.setVisibility(View.GONE);
				act.btBack.requestFocus();
				return true;
			}
			// Center opens the search field: it shows the frame, focuses the field and asks the
			// input method to show the soft keyboard with no flags.
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				act.searchFrame.setVisibility(View.VISIBLE);
				act.chnSearch.requestFocus();
				((InputMethodManager) act
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(act.chnSearch, 0);
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				act.btSearch.requestFocus();
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_CHANNEL_UP:
				return true;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (act.chnSearch.length() > 0)
					act.searchFrame.setVisibility(View.VISIBLE);
				else
					act.searchFrame.setVisibility(View.GONE);
				act.chnList.requestFocus();
				return true;
			}
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				return true;
			case KeyEvent.KEYCODE_ENTER: {
				act.searchFrame.setVisibility(View.VISIBLE);
				act.chnSearch.requestFocus();
				((InputMethodManager) act
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(act.chnSearch, 0);
				return true;
			}
			default:
				return false;
			}
		}
		case 2: {
			// Unlike branches 0 and 1, key-up is consumed, and the default case also returns true,
			// so any key not listed is swallowed while this control has focus.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				if (act.chnSearch.length() > 0)
					act.searchFrame.setVisibility(View.VISIBLE);
				else
					act.searchFrame.setVisibility(View.GONE);
				act.chnSearch.requestFocus();
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (act.chnSearch.length() > 0)
					act.searchFrame.setVisibility(View.VISIBLE);
				else
					act.searchFrame.setVisibility(View.GONE);
				act.btSearch.requestFocus();
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
				if (act.chnSearch.length() > 0)
					act.searchFrame.setVisibility(View.VISIBLE);
				else
					act.searchFrame.setVisibility(View.GONE);
				act.chnList.requestFocus();
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: {
				// Empties the query and keeps focus on the field so typing can start again.
				act.chnSearch.setText("");
				act.chnSearch.requestFocus();
				return true;
			}
			default:
				return true;
			}
		}
		case 3: {
			// Same rule as branch 2: key-up and unlisted keys are all consumed.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (act.chnSearch.length() > 0)
					act.searchFrame.setVisibility(View.VISIBLE);
				else
					act.searchFrame.setVisibility(View.GONE);
				act.btBack.requestFocus();
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_CHANNEL_DOWN: {
				if (act.chnSearch.length() > 0)
					act.searchFrame.setVisibility(View.VISIBLE);
				else
					act.searchFrame.setVisibility(View.GONE);
				act.chnList.requestFocus();
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				// Right goes to the clear button only when there is text to clear; with an empty
				// field the frame is hidden and focus skips to the search button.
				if (act.chnSearch.length() > 0) {
					act.searchFrame.setVisibility(View.VISIBLE);
					act.clearSearch.requestFocus();
				} else {
					act.searchFrame.setVisibility(View.GONE);
					act.btSearch.requestFocus();
				}
				return true;
			}
			default:
				return true;
			}
		}
		case 4: {
			Resources res = act.getResources();
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				act.popMessageYes.requestFocus();
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// The popup's No label is compared with string resources: when it reads the "no"
				// string dialogMode goes back to 0, and when it reads the "dell" string dialogMode
				// becomes 2. The adapter is told so list rows redraw for the new mode, and the
				// popup is hidden either way.
				if (act.popMessageNoText.getText().equals(res.getString(R.string.no))) {
					model.AppState.dialogMode = 0;
					act.chnAdapter.notifyDataSetChanged();
				}
				if (act.popMessageNoText.getText().equals(res.getString(R.string.dell))) {
					model.AppState.dialogMode = 2;
					act.chnAdapter.notifyDataSetChanged();
				}
				act.popMessage.setVisibility(View.GONE);
				return true;
			default:
				return false;
			}
		}
		case 5: {
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			// Left is consumed and right moves to the No button; every other key reaches the
			// return false below.
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				act.popMessageNo.requestFocus();
				return true;
			}
			}
			return false;
		}
		case 6: {
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				act.homeItemButton.requestFocus();
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				// Left returns focus to whichever list panel is visible, the channel list first,
				// otherwise the category list.
				if (act.linearChnList.getVisibility() == View.VISIBLE) {
					act.chnList.clearFocus();
					act.chnList.requestFocus();
					act.chnList.requestFocusFromTouch();
				} else {
					act.catList.clearFocus();
					act.catList.requestFocus();
					act.catList.requestFocusFromTouch();
				}
				return true;
			}
			default:
				return false;
			}
		}
		case 7: {
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				// Playback is stopped before the settings screen starts, and finish removes the
				// player from the back stack.
				act.stopPlayback();
				act.startActivity(new Intent(act, SettingActivity.class));
				act.finish();
				return true;
			}
			default:
				return false;
			}
		}
		default: {
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			// Back leaves the channel panel for the category panel and restores the selection to
			// catIndex.
			case KeyEvent.KEYCODE_BACK:
				act.catList.setVisibility(View.VISIBLE);
				act.linearCatList.setVisibility(View.VISIBLE);
				LayoutAnimationController controller = AnimationUtils
						.loadLayoutAnimation(act, act
								.getResources().getIdentifier(
										"layout_animation_from_left", "anim",
										act.getPackageName()));
				act.popChannels.setLayoutAnimation(controller);
				act.chnList.setVisibility(View.GONE);
				act.linearChnList.setVisibility(View.GONE);
				act.catList.clearFocus();
				act.catList.setSelection(act.catIndex);
				act.catList.requestFocus();
				act.catList.requestFocusFromTouch();
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// In modes 1 to 3 left opens the same confirm popups as mode 0.
				if (model.AppState.dialogMode == 1) {
					act.popMessageInfo.setText(act.getString(R.string.addfav));
					act.popMessageText.setText(act.getString(R.string.addsfav));
					act.popMessageYesText.setText(act.getString(R.string.yes));
					act.popMessageNoText.setText(act.getString(R.string.no));
					act.popMessage.setVisibility(View.VISIBLE);
					act.popMessageNo.requestFocus();
					return true;
				} else if (model.AppState.dialogMode == 2) {
					act.popMessageInfo.setText(act.getString(R.string.dellchn));
					act.popMessageText.setText(act.getString(R.string.dellschn));
					act.popMessageYesText.setText(act.getString(R.string.yes));
					act.popMessageNoText.setText(act.getString(R.string.no));
					act.popMessage.setVisibility(View.VISIBLE);
					act.popMessageNo.requestFocus();
					return true;
				} else if (model.AppState.dialogMode == 3) {
					act.popMessageInfo.setText(act.getString(R.string.movchn));
					act.popMessageText.setText(act.getString(R.string.movschn));
					act.popMessageYesText.setText(act.getString(R.string.yes));
					act.popMessageNoText.setText(act.getString(R.string.no));
					act.popMessage.setVisibility(View.VISIBLE);
					act.popMessageNo.requestFocus();
					return true;
				} else if (model.AppState.dialogMode == 0) {
					// Scroll one page up, or to the top
					if (act.chnList.getSelectedItemPosition() == 0) {
						return true;
					}
					// The two tests together mean the first visible row is above pageSize. Example
					// with pageSize 10: first visible 25 gives target 15, which is selected and
					// scrolled to the top. First visible 10 or less skips this and jumps to row 0.
					if (act.chnList.getFirstVisiblePosition() >= act.pageSize
							&& act.chnList.getFirstVisiblePosition() != act.pageSize) {
						int target = act.chnList.getFirstVisiblePosition() - act.pageSize;
						act.chnList.setSelection(target);
						act.chnList.smoothScrollToPositionFromTop(target, 0, 100);
						return true;
					}
					act.chnList.smoothScrollToPositionFromTop(0, 0, 100);
					act.chnList.setSelection(0);
					return true;
				}
				// Any other mode falls through to paging down
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// On the last channel focus moves to the search button, but the scroll and select
				// below still run.
				if (act.chnList.getSelectedItemPosition() == act.channels
						.size() - 1) {
					act.btSearch.requestFocus();
				}
				// Pages down by making the last visible row the top row and selecting it. Example:
				// rows 20 to 29 visible puts row 29 at the top.
				act.chnList.smoothScrollToPositionFromTop(
						act.chnList.getLastVisiblePosition(), 0, 100);
				act.chnList.setSelection(act.chnList.getLastVisiblePosition());
				return true;
			case KeyEvent.KEYCODE_DPAD_UP: {
				// At the first row focus moves to the back button. Up returns false in every case,
				// so the list's own handling of the key still runs.
				if (act.chnList.getSelectedItemPosition() == 0) {
					act.btBack.requestFocus();
				}
			}
				return false;
			default:
				return false;
			}
		}
		}
	}
}
