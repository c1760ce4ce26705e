/*
 * D-pad key handler for VodPlayerActivity, with the mode choosing which view it serves. Modes 0
 * and 1 move focus between the yes and no layouts. Modes 2, 3 and above route focus among the
 * search field, search button, clear button and movie list. They also keep the search frame shown
 * while the field holds text and hidden when it is empty. Mode 2 centre opens the search with the
 * soft keyboard, and mode 3 centre clears the query. What the method returns differs by mode and
 * decides whether the system's own key and focus handling still runs.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class VodKeyListener implements View.OnKeyListener {
    public final VodPlayerActivity activity;
    public final int mode;

    public VodKeyListener(VodPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // True means the event is consumed, so the system does not move focus itself.
        boolean handled = false;
        switch (mode) {
            case 0:
                // Only a left key-down moves focus to yes. Every other event returns false and
                // falls through to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    activity.yesLayout.requestFocus();
                    handled = true;
                }
                break;
            case 1:
                // Either left or right returns focus to no.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    activity.noLayout.requestFocus();
                    handled = true;
                }
                break;
            case 2:
                // Only key-down events are handled here, and key-up events return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up is consumed with no action, so focus cannot leave this view
                            // upward.
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Before focus moves to the movie list, the frame's visibility is
                            // matched to the field: shown with text, hidden when empty.
                            if (activity.searchEdit.length() > 0)
                                activity.searchFrame.setVisibility(View.VISIBLE);
                            else activity.searchFrame.setVisibility(View.GONE);
                            activity.movieRecycler.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (activity.searchEdit.length() > 0)
                                activity.searchFrame.setVisibility(View.VISIBLE);
                            else activity.searchFrame.setVisibility(View.GONE);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            activity.searchButton.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            activity.searchFrame.setVisibility(View.VISIBLE);
                            activity.searchEdit.requestFocus();
                            // The soft keyboard is requested for the search field, and flag 0 asks
                            // for no extra show behaviour.
                            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.showSoftInput(activity.searchEdit, 0);
                            break;
                        default:
                            // Unlisted keys return false at once and skip handled = true, so the
                            // system still handles them.
                            return handled;
                    }
                    handled = true;
                }
                break;
            case 3:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (activity.searchEdit.length() > 0)
                                activity.searchFrame.setVisibility(View.VISIBLE);
                            else activity.searchFrame.setVisibility(View.GONE);
                            activity.movieRecycler.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (activity.searchEdit.length() > 0)
                                activity.searchFrame.setVisibility(View.VISIBLE);
                            else activity.searchFrame.setVisibility(View.GONE);
                            activity.searchEdit.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (activity.searchEdit.length() > 0)
                                activity.searchFrame.setVisibility(View.VISIBLE);
                            else activity.searchFrame.setVisibility(View.GONE);
                            activity.searchButton.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // Centre empties the field and focuses it, and the frame's visibility
                            // is left as it was.
                            activity.searchEdit.setText("");
                            activity.searchEdit.requestFocus();
                            break;
                    }
                }
                // This is set outside the key-down check, so this mode consumes every event,
                // including key-up events and keys not listed.
                handled = true;
                break;
            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (activity.searchEdit.length() > 0)
                                activity.searchFrame.setVisibility(View.VISIBLE);
                            else activity.searchFrame.setVisibility(View.GONE);
                            activity.movieRecycler.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (activity.searchEdit.length() > 0)
                                activity.searchFrame.setVisibility(View.VISIBLE);
                            else activity.searchFrame.setVisibility(View.GONE);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right goes to the clear button when there is text to clear, and to
                            // the search button otherwise.
                            if (activity.searchEdit.length() > 0) {
                                activity.searchFrame.setVisibility(View.VISIBLE);
                                activity.clearSearchButton.requestFocus();
                            } else {
                                activity.searchFrame.setVisibility(View.GONE);
                                activity.searchButton.requestFocus();
                            }
                            break;
                    }
                }
                // As in mode 3, every event is consumed whatever the key or action.
                handled = true;
                break;
        }
        return handled;
    }
}
