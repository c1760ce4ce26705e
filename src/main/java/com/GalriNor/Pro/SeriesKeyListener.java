/*
 * Handles D-pad keys for the series screen, with mode choosing the view the listener serves. Modes
 * 0 to 2 move focus among searchEdit, searchButton, clearSearch and channelList, and show
 * clearSearch only when the search text is not empty. Mode 3 and the default mode move focus
 * between the yes and no buttons of a message. Each return tells Android whether the key was
 * handled; true stops the default focus and text handling.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SeriesKeyListener implements View.OnKeyListener {
	public final SeriesPlayerActivity activity;
	/**
	 * 0 to 2 are search-bar views, 3 a message button that goes left to yes, and any other value
	 * one that goes to no.
	 */
	public final int mode;

	public SeriesKeyListener(SeriesPlayerActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		switch (mode) {
			case 0: {

				// Handled keys count as consumed only on ACTION_DOWN; key-up and unlisted keys
				// return false and keep default behavior.
				boolean eventConsumed = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:
							// clearSearch is shown only while the field holds text, so an empty
							// field hides it.
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
							} else {
								activity.clearSearch.setVisibility(View.GONE);
							}
							break;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							activity.searchButton.requestFocus();
							break;

						// Up is consumed without action, so focus cannot leave the bar upward.
						case KeyEvent.KEYCODE_DPAD_UP:
							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
							} else {
								activity.clearSearch.setVisibility(View.GONE);
							}
							activity.channelList.requestFocus();
							break;

						// Center focuses the field and opens the soft keyboard, with clearSearch
						// shown even when the text is still empty.
						case KeyEvent.KEYCODE_DPAD_CENTER:
							activity.clearSearch.setVisibility(View.VISIBLE);
							activity.searchEdit.requestFocus();
							InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(activity.searchEdit, 0);
							break;

						default:
							return eventConsumed;
					}
					eventConsumed = true;
				}
				return eventConsumed;
			}

			case 1: {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
							} else {
								activity.clearSearch.setVisibility(View.GONE);
							}
							activity.searchEdit.requestFocus();
							break;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
							} else {
								activity.clearSearch.setVisibility(View.GONE);
							}
							activity.searchButton.requestFocus();
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
							} else {
								activity.clearSearch.setVisibility(View.GONE);
							}
							activity.channelList.requestFocus();
							break;
						// Here center empties the search text instead of opening the keyboard.
						case KeyEvent.KEYCODE_DPAD_CENTER:
							activity.searchEdit.setText("");
							activity.searchEdit.requestFocus();
							break;
						default:
							break;
					}
				}
				// Mode 1 consumes every event, including key-up and unhandled keys, so focus can
				// move only through the cases above.
				return true;
			}

			// Left and Down only adjust clearSearch and focus, and letters fall to default so the
			// field still takes typing.
			case 2: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
							} else {
								activity.clearSearch.setVisibility(View.GONE);
							}
							break;

						// Right goes to the clear icon when there is text to clear, and to the
						// search button otherwise.
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
								activity.clearSearchIcon.requestFocus();
							} else {
								activity.clearSearch.setVisibility(View.GONE);
								activity.searchButton.requestFocus();
							}
							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							if (activity.searchEdit.length() > 0) {
								activity.clearSearch.setVisibility(View.VISIBLE);
							} else {
								activity.clearSearch.setVisibility(View.GONE);
							}
							activity.channelList.requestFocus();
							break;

						default:
							// Other keys, and every release, go on to the field as text input.
							return false;
					}
				}
				// A handled key-down returns true here; any key-up returns false.
				return event.getAction() == KeyEvent.ACTION_DOWN;
			}

			// Only Left is taken on ACTION_DOWN; other keys keep default focus movement.
			case 3: {
				boolean eventConsumed = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:

							activity.messageYesLayout.requestFocus();
							eventConsumed = true;
							break;

						default:
							break;
					}
				}
				return eventConsumed;
			}

			// Both Left and Right lead to the no button.
			default: {
				boolean eventConsumed = false;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_RIGHT:
						case KeyEvent.KEYCODE_DPAD_LEFT:
							activity.messageNoLayout.requestFocus();
							eventConsumed = true;
							break;

						default:
							break;
					}

				}
				return eventConsumed;
			}
		}
	}
}
