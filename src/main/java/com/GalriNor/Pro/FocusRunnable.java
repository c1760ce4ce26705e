/*
 * Moves focus on the settings screen when posted: modes 0 and 1 focus firstItem, and any other
 * mode focuses fifthItem.
 */
package com.GalriNor.Pro;

public final class FocusRunnable implements Runnable {
    public final int action;
    public final SettingActivity activity;

    public FocusRunnable(SettingActivity settingActivity, int mode) {
        action = mode;
        activity = settingActivity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                activity.firstItem.requestFocus();
                break;
            case 1:
                activity.firstItem.requestFocus();
                break;
            default:
                activity.fifthItem.requestFocus();
                break;
        }
    }
}
