/*
 * Counts down three seconds in one-second ticks and shows a toast with the seconds left on each
 * tick. When done, it sets AppState.rebooting, opens LoginActivity and finishes the activity of
 * the owning SettingClickListener.
 */
package com.GalriNor.Pro;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Toast;

import model.AppState;

public final class RebootCountdownTimer extends CountDownTimer {
    public final SettingClickListener owner;

    public RebootCountdownTimer(SettingClickListener listener) {
        super(3000, 1000);
        owner = listener;
    }

    @Override
    public void onTick(final long msUntilDone) {
        // Integer division truncates, so 2,950 ms left shows as 2.
        Toast.makeText(owner.activity, owner.activity.getString(R.string.willreboot) + " " + msUntilDone / 1000 + " " + owner.activity.getString(R.string.second), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        AppState.rebooting = true;
        owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
        owner.activity.finish();
    }
}
