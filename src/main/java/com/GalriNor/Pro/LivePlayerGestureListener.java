/*
 * Turns touch gestures on the live player into UI actions. A single tap while the popup window is
 * visible checks AppState.dialogMode: values 1 to 3 open a yes/no confirmation, worded for adding
 * a favourite, deleting a channel or moving a channel, with "No" focused. Any other value closes
 * the popup and shows the player controls. With the popup hidden, a tap on the left two thirds of
 * the screen opens the channel list and a tap on the right third toggles the controls. A vertical
 * drag that starts in the right quarter sets the music stream volume, one that starts in the left
 * quarter sets window brightness, and drags starting in the middle half get the default handling.
 */
package com.GalriNor.Pro;

import android.content.res.Resources;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import model.AppState;

public final class LivePlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity player;
    public final Resources resources;

    public LivePlayerGestureListener(final PlayerActivity activity) {
        super();
        player = activity;
        resources = activity.getResources();
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        final float x = e.getX();
        // For example, a screen 1920 px wide gives splitX = 1280, so a tap at x = 1300 falls in
        // the right part.
        final int splitX = (player.getBaseContext().getResources().getDisplayMetrics().widthPixels * 2) / 3;

        // While the popup is visible, both sides of the screen handle the tap the same way.
        if (x < splitX) {
            if (player.popupWin.getVisibility() == View.VISIBLE) {
                if (AppState.dialogMode == 1) {
                    player.popMessageInfo.setText(resources.getString(R.string.addfav));
                    player.popMessageText.setText(resources.getString(R.string.addsfav));
                    player.popMessageYesText.setText(resources.getString(R.string.yes));
                    player.popMessageNoText.setText(resources.getString(R.string.no));
                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                    // Only the paths that open a confirmation report the tap as consumed; all
                    // others fall through to return false.
                    return true;
                } else if (AppState.dialogMode == 2) {
                    player.popMessageInfo.setText(resources.getString(R.string.dellchn));
                    player.popMessageText.setText(resources.getString(R.string.dellschn));
                    player.popMessageYesText.setText(resources.getString(R.string.yes));
                    player.popMessageNoText.setText(resources.getString(R.string.no));
                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                    return true;
                } else if (AppState.dialogMode == 3) {
                    player.popMessageInfo.setText(resources.getString(R.string.movchn));
                    player.popMessageText.setText(resources.getString(R.string.movschn));
                    player.popMessageYesText.setText(resources.getString(R.string.yes));
                    player.popMessageNoText.setText(resources.getString(R.string.no));
                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                    return true;
                } else {
                    player.popupWin.setVisibility(View.GONE);
                    player.playerControls.setVisibility(View.VISIBLE);
                    // Records when the controls were shown, in player time, as hideControlsAt.
                    player.hideControlsAt = player.getPlayerTime();
                }
            } else {
                player.showChannelList();
            }
        } else {
            if (player.popupWin.getVisibility() == View.VISIBLE) {
                if (AppState.dialogMode == 1) {
                    player.popMessageInfo.setText(resources.getString(R.string.addfav));
                    player.popMessageText.setText(resources.getString(R.string.addsfav));
                    player.popMessageYesText.setText(resources.getString(R.string.yes));
                    player.popMessageNoText.setText(resources.getString(R.string.no));
                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                    return true;
                } else if (AppState.dialogMode == 2) {
                    player.popMessageInfo.setText(resources.getString(R.string.dellchn));
                    player.popMessageText.setText(resources.getString(R.string.dellschn));
                    player.popMessageYesText.setText(resources.getString(R.string.yes));
                    player.popMessageNoText.setText(resources.getString(R.string.no));
                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                    return true;
                } else if (AppState.dialogMode == 3) {
                    player.popMessageInfo.setText(resources.getString(R.string.movchn));
                    player.popMessageText.setText(resources.getString(R.string.movschn));
                    player.popMessageYesText.setText(resources.getString(R.string.yes));
                    player.popMessageNoText.setText(resources.getString(R.string.no));
                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                    return true;
                } else {
                    player.popupWin.setVisibility(View.GONE);
                    player.playerControls.setVisibility(View.VISIBLE);
                    player.hideControlsAt = player.getPlayerTime();
                }
            } else {
                // With the popup hidden, a tap on the right third toggles the controls, and
                // showing them stamps hideControlsAt again.
                if (player.playerControls.getVisibility() == View.VISIBLE) {
                    player.playerControls.setVisibility(View.GONE);
                } else {
                    player.playerControls.setVisibility(View.VISIBLE);
                    player.hideControlsAt = player.getPlayerTime();
                }
            }
        }

        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distX, final float distY) {
        final float x = e1.getX();

        final DisplayMetrics dm = player.getBaseContext().getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        int scale;
        float deltaV;

        // The side is chosen by where the drag started (e1), not where it is now; on a 1920 px
        // screen, the right zone begins past x = 1440.
        if (x > (screenWidth * 3.0 / 4)) {
            // Right quarter: one volume step per (half screen height / max volume) pixels of drag
            scale = screenHeight / 2 / player.maxVolume;
            boolean newVerticalDivision = false;
            // deltaV is the total drag from the first touch and grows as the finger moves down, so
            // with this sign a downward drag raises the step count.
            deltaV = e2.getY() - e1.getY();

            int previousStep = (int) ((deltaV - distY) / scale);
            // For example, a 1080 px tall screen with maxVolume 15 gives scale 36; with deltaV 80
            // and distY 10, previousStep = (int) (70 / 36) = 1 and currentStep = (int) (80 / 36) =
            // 2, so the volume changes by 1.
            int currentStep = (int) (deltaV / scale);

            if (previousStep != currentStep) {
                newVerticalDivision = true;
            }

            int volumeSteps = currentStep - previousStep;

            if (newVerticalDivision) {
                if (volumeSteps != 0) {
                    // The new volume is clamped to the range 0 to maxVolume before it is applied.
                    player.volume += volumeSteps;

                    if (player.volume > player.maxVolume) {
                        player.volume = player.maxVolume;
                    } else if (player.volume < 0) {
                        player.volume = 0;
                    }

                    player.opBg.setImageResource(R.drawable.video_volumn_bg);
                    player.opVolumeBrightness.setVisibility(View.VISIBLE);
                    // Flags 0 tells AudioManager not to show its own volume UI; the app's overlay
                    // is shown instead.
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, player.volume, 0);
                    ViewGroup.LayoutParams barParams = player.opPercent.getLayoutParams();
                    // The bar width is the full bar width scaled by volume / maxVolume, multiplied
                    // first; for example, 300 * 5 / 15 = 100.
                    barParams.width = player.findViewById(R.id.operation_full).getLayoutParams().width * player.volume / player.maxVolume;
                    player.opPercent.setLayoutParams(barParams);
                }
            }

            return true;
        } else if (x < screenWidth / 4.0) {
            // Left quarter: brightness changes by 1% per 1/200 of the screen height
            scale = 200;

            deltaV = e2.getY() - e1.getY();
            boolean newDivision = false;

            // For example, a 1080 px tall screen with deltaV 54 and distY 5.4 gives currentStep =
            // 10 and previousStep = (int) (200 * 48.6 / 1080) = 9, so brightness changes by 0.01.
            int currentStep = (int) (scale * deltaV / screenHeight);
            int previousStep = (int) (scale * (deltaV - distY) / screenHeight);

            if (currentStep != previousStep) {
                newDivision = true;
            }

            int brightnessSteps = currentStep - previousStep;

            if (newDivision) {
                if (brightnessSteps != 0) {
                    player.brightness += 0.01F * brightnessSteps;

                    // Brightness is kept between 0.01 and 1.
                    if (player.brightness > 1) {
                        player.brightness = 1;
                    } else if (player.brightness < 0.01) {
                        player.brightness = 0.01f;
                    }

                    player.opBg.setImageResource(R.drawable.video_brightness_bg);
                    player.opVolumeBrightness.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams layoutParams = player.getWindow().getAttributes();
                    // Only this window's brightness changes, through its layout attributes; the
                    // system setting stays as it is.
                    layoutParams.screenBrightness = player.brightness;
                    player.getWindow().setAttributes(layoutParams);
                    ViewGroup.LayoutParams barParams = player.opPercent.getLayoutParams();
                    // The bar width is the full width times brightness; for example, 300 * 0.5 =
                    // 150.
                    barParams.width = (int) (player.findViewById(R.id.operation_full).getLayoutParams().width * player.brightness);
                    player.opPercent.setLayoutParams(barParams);
                }
            }

            return true;
        }

        // Drags that start in the middle half go to the default handling.
        return super.onScroll(e1, e2, distX, distY);
    }
}
