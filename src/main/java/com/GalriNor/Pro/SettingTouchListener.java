package com.GalriNor.Pro;

import android.view.MotionEvent;
import android.view.View;

import model.Globals;

/**
 * One listener per settings control, chosen by mode; every case returns false so the view's own
 * touch handling still runs.
 */
public final class SettingTouchListener implements View.OnTouchListener {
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
                activity.menuPanel.setVisibility(View.GONE);
                activity.playerPanel.setVisibility(View.GONE);
                activity.detailPanel.setVisibility(View.VISIBLE);
                return false;
            case 1:
                // Modes 1 and 3 both toggle the autostart preference and persist it with apply.
                if (activity.playerStartCheck.isChecked()) {
                    Globals.prefsEditor.putBoolean("playerstart", false);
                    activity.playerStartCheck.setChecked(false);
                } else {
                    Globals.prefsEditor.putBoolean("playerstart", true);
                    activity.playerStartCheck.setChecked(true);
                }

                Globals.prefsEditor.apply();
                return false;
            case 2:
                // Focus moves to the radio matching the shown aspect. The value is compared with
                // "auto" in lower case, while AspectRadioListener stores "Auto", so that branch
                // only matches text set elsewhere.
                if (activity.aspectValue.getText().equals("auto")) {
                    activity.radioAuto.requestFocus();
                }

                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.radio16.requestFocus();
                }

                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.radio4.requestFocus();
                }

                return false;
            case 3:
                if (activity.playerStartCheck.isChecked()) {
                    Globals.prefsEditor.putBoolean("playerstart", false);
                    activity.playerStartCheck.setChecked(false);
                } else {
                    Globals.prefsEditor.putBoolean("playerstart", true);
                    activity.playerStartCheck.setChecked(true);
                }

                Globals.prefsEditor.apply();
                return false;
            case 4:
                activity.menuPanel.setVisibility(View.VISIBLE);
                activity.playerPanel.setVisibility(View.GONE);
                activity.detailPanel.setVisibility(View.GONE);
                return false;
            case 5:
                if (activity.aspectValue.getText().equals("auto")) {
                    activity.radioAuto.requestFocus();
                }

                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.radio16.requestFocus();
                }

                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.radio4.requestFocus();
                }

                return false;
            default:
                activity.menuPanel.setVisibility(View.GONE);
                activity.playerPanel.setVisibility(View.VISIBLE);
                activity.detailPanel.setVisibility(View.GONE);
                return false;
        }
    }
}
