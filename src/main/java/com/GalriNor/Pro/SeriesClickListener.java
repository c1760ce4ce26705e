/*
 * Handles clicks on the series screen's buttons, with the constructor's index choosing the action.
 * The actions are opening settings, opening or clearing the search, moving focus, quitting the
 * app, or hiding a popup or the category list.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SeriesClickListener implements View.OnClickListener {

    public final int index;
    public final SeriesPlayerActivity activity;

    public SeriesClickListener(SeriesPlayerActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.index) {
            case 0: {
                // Settings replaces this screen: the activity finishes after starting it.
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                this.activity.finish();
                break;
            }
            case 1: {
                this.activity.clearSearch.setVisibility(View.VISIBLE);
                this.activity.searchEdit.requestFocus();
                // The soft keyboard is requested only after searchEdit has taken focus, since
                // showSoftInput acts on the focused view.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this.activity.searchEdit, 0);
                break;
            }
            case 2: {
                this.activity.searchEdit.setText("");
                this.activity.searchEdit.requestFocus();
                break;
            }
            case 3: {
                this.activity.messageNoLayout.requestFocus();
                break;
            }
            case 4: {
                this.activity.categoryList.requestFocus();
                break;
            }
            case 5: {
                // finish() is followed by System.exit(0), which ends the whole process, so the
                // break below is never reached.
                this.activity.finish();
                System.exit(0);
                break;
            }
            case 6: {
                this.activity.popupLayout.setVisibility(View.GONE);
                break;
            }
            case 7: {
                // This is the same action as index 0.
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                this.activity.finish();
                break;
            }

            // Any index not listed above, 8 included, hides categoryListLayout.
            default: {
                this.activity.categoryListLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
}
