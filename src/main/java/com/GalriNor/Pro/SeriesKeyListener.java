package com.GalriNor.Pro;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * One key listener shared by several views of the series screen, with mode choosing the behaviour:
 * 0 for the search field, 1 and 2 for the search-area buttons, 3 and above for the left and right
 * buttons.
 */
public final class SeriesKeyListener implements View.OnKeyListener {
	public final SeriesPlayerActivity activity;
	public final int mode;

	public SeriesKeyListener(SeriesPlayerActivity ar, int md) {
		activity = ar;
		mode = md;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		// Every branch reacts only to ACTION_DOWN, so each key press is handled once and not again
		// on release.
		switch (mode) {
			case 0: {

				boolean eventConsumed = false;
				SeriesPlayerActivity act = activity;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:
							// The clear-search control is visible only while the search field
							// holds text, and this check repeats wherever focus leaves the search
							// area.
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
							} else {
								act.clearSearch.setVisibility(View.GONE);
							}
							break;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							act.searchButton.requestFocus();
							break;

						case KeyEvent.KEYCODE_DPAD_UP:
							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
							} else {
								act.clearSearch.setVisibility(View.GONE);
							}
							act.channelList.requestFocus();
							break;

						case KeyEvent.KEYCODE_DPAD_CENTER:
							act.clearSearch.setVisibility(View.VISIBLE);
							act.searchEdit.requestFocus();
							// Focusing the field alone does not open the keyboard on a D-pad
							// device, so the soft input is asked for explicitly.
							InputMethodManager iMM = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
							iMM.showSoftInput(act.searchEdit, 0);
							break;

						default:
							// Unhandled keys return false so the system can still move focus and
							// deliver text input to the field.
							return eventConsumed;
					}
					// Only the four handled D-pad keys reach this point and count as consumed.
					eventConsumed = true;
				}
				return eventConsumed;
			}

			case 1: {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					SeriesPlayerActivity act = activity;

					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
							} else {
								act.clearSearch.setVisibility(View.GONE);
							}
							act.searchEdit.requestFocus();
							break;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
							} else {
								act.clearSearch.setVisibility(View.GONE);
							}
							act.searchButton.requestFocus();
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
							} else {
								act.clearSearch.setVisibility(View.GONE);
							}
							act.channelList.requestFocus();
							break;
						case KeyEvent.KEYCODE_DPAD_CENTER:
							// Centre clears the query and moves focus back to the field; the
							// clear-search control's visibility stays as it was.
							act.searchEdit.setText("");
							act.searchEdit.requestFocus();
							break;
						default:
							break;
					}
				}
				// Mode 1 consumes every event, including key-up and unhandled keys, so focus can
				// move only through the cases above.
				return true;
			}

			case 2: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					SeriesPlayerActivity act = activity;

					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
							} else {
								act.clearSearch.setVisibility(View.GONE);
							}
							break;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
								// With text present, Right goes to the clear button first; with no
								// text, that button is hidden and Right skips to the search
								// button.
								act.clearSearchIcon.requestFocus();
							} else {
								act.clearSearch.setVisibility(View.GONE);
								act.searchButton.requestFocus();
							}
							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							if (act.searchEdit.length() > 0) {
								act.clearSearch.setVisibility(View.VISIBLE);
							} else {
								act.clearSearch.setVisibility(View.GONE);
							}
							act.channelList.requestFocus();
							break;

						default:
							// Other keys, and every release, go on to the field as text input.
							return false;
					}
				}
				return event.getAction() == KeyEvent.ACTION_DOWN;
			}

			case 3: {
				boolean eventConsumed = false;
				SeriesPlayerActivity act = activity;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_LEFT:

							act.messageYesLayout.requestFocus();
							eventConsumed = true;
							break;

						default:
							break;
					}
				}
				// Only Left is consumed; other keys keep the default focus search.
				return eventConsumed;
			}

			default: {
				boolean eventConsumed = false;
				SeriesPlayerActivity act = activity;

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {

						// Left and Right both lead to the same button.
						case KeyEvent.KEYCODE_DPAD_RIGHT:
						case KeyEvent.KEYCODE_DPAD_LEFT:
							act.messageNoLayout.requestFocus();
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
