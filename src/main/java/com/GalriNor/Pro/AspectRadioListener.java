/*
 * Handles a change in the aspect radio group on the settings screen. It shows the chosen ratio as
 * a label, saves that label under the "aspect" preference, hides the radio group layout and moves
 * focus to the video-size row. Both branches of the mode switch run the same steps, so the mode
 * passed in does not change what happens.
 */
package com.GalriNor.Pro;

import android.view.View;
import android.widget.RadioGroup;

import model.AppState;

public final class AspectRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int action;
    public final SettingActivity activity;

    public AspectRadioListener(SettingActivity settingActivity, int mode) {
        action = mode;
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // The mode only picks between two identical branches.
        switch (action) {
            case 0:
                // An ID that matches none of the three radios leaves the label unchanged, and the
                // old label is saved again below.
                if (checkedId == R.id.radio_auto) {
                    activity.aspectValue.setText("Auto");
                } else if (checkedId == R.id.radio_16) {
                    activity.aspectValue.setText("16:9");
                } else if (checkedId == R.id.radio_4) {
                    activity.aspectValue.setText("4:3");
                }

                // The preference stores the display text itself ("Auto", "16:9" or "4:3"), not the
                // radio ID.
                AppState.editor.putString("aspect", String.valueOf(activity.aspectValue.getText()));
                AppState.editor.apply();
                activity.groupButtonsLayout.setVisibility(View.GONE);
                activity.videoSizeLayout.requestFocus();
                break;
            default:
                if (checkedId == R.id.radio_auto) {
                    activity.aspectValue.setText("Auto");
                } else if (checkedId == R.id.radio_16) {
                    activity.aspectValue.setText("16:9");
                } else if (checkedId == R.id.radio_4) {
                    activity.aspectValue.setText("4:3");
                }

                AppState.editor.putString("aspect", String.valueOf(activity.aspectValue.getText()));
                AppState.editor.apply();
                activity.groupButtonsLayout.setVisibility(View.GONE);
                activity.videoSizeLayout.requestFocus();
                break;
        }
    }
}
