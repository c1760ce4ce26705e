/*
 * Drives the settings screen from touch events, chosen by mode. Modes 0 and 4 and the default
 * switch between the three pages, and modes 1 and 3 flip the "playerstart" preference together
 * with its checkbox. Modes 2 and 5 move focus to the aspect radio whose label matches aspectValue.
 * The page and focus modes act on every event of a touch, not only the first one.
 */
package com.GalriNor.Pro;

import android.view.MotionEvent;
import android.view.View;

import model.AppState;

/**
 * One listener per settings control, chosen by mode; every case but the toggles' release returns
 * false so the view's own touch handling still runs.
 */
public final class SettingTouchListener implements View.OnTouchListener {
    /**
     * Values 0 to 5 have their own cases; any other value shows the second page.
     */
    public final int action;
    public final SettingActivity activity;

    public SettingTouchListener(SettingActivity settingActivity, int mode) {
        action = mode;
        activity = settingActivity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (action) {
            case 0:
                // All three pages are set each time, so only the third stays visible.
                activity.firstPage.setVisibility(View.GONE);
                activity.secondPage.setVisibility(View.GONE);
                activity.thirdPage.setVisibility(View.VISIBLE);
                return false;
            case 1:
                // Modes 1 and 3 both toggle the autostart preference and persist it with apply,
                // once per tap: on the release, which they consume so that the row's click does
                // not toggle it back.
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // The checkbox's state decides the new value, and the preference is written to
                // match it.
                if (activity.playerStartBox.isChecked()) {
                    AppState.editor.putBoolean("playerstart", false);
                    activity.playerStartBox.setChecked(false);
                } else {
                    AppState.editor.putBoolean("playerstart", true);
                    activity.playerStartBox.setChecked(true);
                }

                AppState.editor.apply();
                return true;
            case 2:
                // Focus moves to the radio matching the shown aspect.
                if (activity.aspectValue.getText().equals("Auto")) {
                    activity.aspectAuto.requestFocus();
                }

                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.aspectWide.requestFocus();
                }

                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.aspectStandard.requestFocus();
                }

                return false;
            case 3:
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                if (activity.playerStartBox.isChecked()) {
                    AppState.editor.putBoolean("playerstart", false);
                    activity.playerStartBox.setChecked(false);
                } else {
                    AppState.editor.putBoolean("playerstart", true);
                    activity.playerStartBox.setChecked(true);
                }

                AppState.editor.apply();
                return true;
            case 4:
                // Shows the first page and hides the other two.
                activity.firstPage.setVisibility(View.VISIBLE);
                activity.secondPage.setVisibility(View.GONE);
                activity.thirdPage.setVisibility(View.GONE);
                return false;
            case 5:
                if (activity.aspectValue.getText().equals("Auto")) {
                    activity.aspectAuto.requestFocus();
                }

                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.aspectWide.requestFocus();
                }

                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.aspectStandard.requestFocus();
                }

                return false;
            default:
                // Shows the second page for mode 6 or any other unlisted mode.
                activity.firstPage.setVisibility(View.GONE);
                activity.secondPage.setVisibility(View.VISIBLE);
                activity.thirdPage.setVisibility(View.GONE);
                return false;
        }
    }
}
