/*
 * Moves D-pad focus through SettingActivity, with mode choosing which view the listener is on.
 * Modes 0 and 1 switch between the no and yes message buttons. Modes 2 to 7 form a vertical chain
 * over firstItem to sixthItem; the ends consume the key so focus stops there. Mode 8 and above
 * send Right to checkUpdateButton or resetButton. Only listed keys on ACTION_DOWN return true;
 * every other event returns false for default handling.
 */
package com.GalriNor.Pro;

import android.view.KeyEvent;
import android.view.View;

public final class SettingKeyListener implements View.OnKeyListener {

	/**
	 * Mode n from 2 to 7 belongs to item n−1; for example, mode 4 steps up to secondItem and down
	 * to fourthItem.
	 */
	public final int mode;
	public final SettingActivity activity;

	public SettingKeyListener(SettingActivity activity, int mode) {

		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

		switch (mode) {

			// Left goes to yes, and Right is consumed so focus cannot move past this button.
			case 0: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							activity.messageYesLayout.requestFocus();
							return true;

						// Returning true with no focus change blocks default movement in that
						// direction.
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							return true;

						default:
							break;
					}
				}
				return false;
			}

			case 1: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							return true;

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							activity.messageNoLayout.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;
			}

			// This is the top of the chain: Up is consumed so focus stays, and Down moves to
			// secondItem.
			case 2: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							activity.secondItem.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;
			}

			// Middle links point both ways, so pressing Down then Up returns to the same item.
			case 3: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							activity.firstItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							activity.thirdItem.requestFocus();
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
							activity.secondItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							activity.fourthItem.requestFocus();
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
							activity.thirdItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							activity.fifthItem.requestFocus();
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
							activity.fourthItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							activity.sixthItem.requestFocus();
							return true;

						default:
							break;
					}
				}
				return false;

			}
			// This is the bottom of the chain: Down is consumed and Up goes back to fifthItem.
			case 7: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							activity.fifthItem.requestFocus();
							return true;

						case KeyEvent.KEYCODE_DPAD_DOWN:
							return true;

						default:
							break;
					}
				}
				return false;

			}

			// Keys other than Right, and every key-up, fall through to default handling.
			case 8: {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

						case KeyEvent.KEYCODE_DPAD_RIGHT:
							// Right moves into the sub panel when it is shown and to resetButton
							// otherwise; modes 8 and above behave alike.
							if (activity.secondPage.getVisibility() == View.VISIBLE) {
								activity.checkUpdateButton.requestFocus();
							} else {
								activity.resetButton.requestFocus();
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
							if (activity.secondPage.getVisibility() == View.VISIBLE) {
								activity.checkUpdateButton.requestFocus();
							} else {
								activity.resetButton.requestFocus();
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
