package com.GalriNor.Pro;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener giving each settings view its own D-pad focus route, chosen by mode.
 */
public final class SettingKeyListener implements View.OnKeyListener {

	public final int mode;
	public final SettingActivity activity;

	public SettingKeyListener(SettingActivity ac, int md) {

		mode = md;
		activity = ac;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		SettingActivity act = activity;

		switch (mode) {

			case 0: {
				// Keys that return true with no focus change hold focus at the edge of the list
				// instead of letting it escape.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							act.messageYesLayout.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							return true;

						default:
							break;
					}
				}
				// Keys other than the two handled return false so the default handling still runs.
				return false;
			}

			case 1: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							return true;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							act.messageNoLayout.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;
			}

			case 2: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							act.secondItem.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;
			}

			case 3: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							act.firstItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							act.thirdItem.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;
			}

			case 4: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							act.secondItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							act.fourthItem.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;

			}
			case 5: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							act.thirdItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							act.fifthItem.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;
			}

			case 6: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							act.fourthItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							act.sixthItem.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;

			}
			case 7: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							act.fifthItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							return true;

						default:
							break;
					}
				}
				return false;

			}

			case 8: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							// Right moves into the sub panel when it is shown and to resetButton
							// otherwise; modes 8 and above behave alike.
							if (act.secondPage.getVisibility() == View.VISIBLE) {
								act.checkUpdateButton.requestFocus();
							} else {
								act.resetButton.requestFocus();
							}
							return true;

						default:
							break;
					}
				}
				return false;
			}

			default: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (act.secondPage.getVisibility() == View.VISIBLE) {
								act.checkUpdateButton.requestFocus();
							} else {
								act.resetButton.requestFocus();
							}
							return true;

						default:
							break;
					}
				}
				return false;
			}
		}
	}
}
