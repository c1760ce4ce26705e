/*
 * Handles taps and drags for three player screens, with mode picking which activity the listener
 * casts to and drives. A single tap on the left two thirds of the screen opens a list panel, and a
 * tap on the right third shows or hides the playback controls. Each branch writes straight into
 * the activity's public fields, adapters and views, so the listener shares that state with the
 * activity. Vertical drags near the side edges become whole volume or brightness steps, which are
 * clamped, applied to the music stream or window, and mirrored in the width of an on-screen bar;
 * drags elsewhere go to the base class.
 */
package com.GalriNor.Pro;

import android.media.AudioManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import model.AppState;
import model.Category;

public final class PlayerGestureListener
extends GestureDetector.SimpleOnGestureListener {
    // 0: SeasonPlayerActivity, 1: SeriesPlayerActivity, otherwise VodPlayerActivity
    public final int mode;
    /**
     * Cast on every callback to the activity type that mode selects; an activity of another type
     * throws ClassCastException there.
     */
    public final AppCompatActivity activity;

    public PlayerGestureListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every path returns false, so the tap is reported to the GestureDetector as not consumed.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        switch (mode) {
            // In series mode a tap changes nothing on screen.
            case 1: {
                return false;
            }
            case 0: {
                float tapX = event.getX();
                SeasonPlayerActivity seasonPlayerActivity = (SeasonPlayerActivity)this.activity;
                // Integer math truncates the split: with widthPixels 1920 it is 1920 * 2 / 3 =
                // 1280, and taps left of x 1280 open the list popup.
                if (tapX < seasonPlayerActivity.getBaseContext().getResources().getDisplayMetrics().widthPixels * 2 / 3) {
                    // A tap while the popup is already showing changes nothing, so the list is not
                    // reset while the user is in it.
                    if (seasonPlayerActivity.popupLayout.getVisibility() == View.VISIBLE) return false;
                    seasonPlayerActivity.controlsLayout.setVisibility(View.GONE);
                    // The season view restarts from the first entry: pendingState and currentIndex
                    // go to 0, and both lists move to position 0 before the popup appears and
                    // channelList takes focus.
                    seasonPlayerActivity.pendingState = 0;
                    seasonPlayerActivity.currentIndex = 0;
                    seasonPlayerActivity.channelList.smoothScrollToPosition(0);
                    seasonPlayerActivity.channelList.scrollToPosition(0);
                    seasonPlayerActivity.categoryGrid.smoothScrollToPositionFromTop(seasonPlayerActivity.currentIndex, 0, 100);
                    seasonPlayerActivity.categoryGrid.setSelection(seasonPlayerActivity.currentIndex);
                    seasonPlayerActivity.channelAdapter.notifyDataSetChanged();
                    seasonPlayerActivity.categoryGrid.setItemChecked(seasonPlayerActivity.currentIndex, true);
                    seasonPlayerActivity.channelList.requestFocus();
                    seasonPlayerActivity.popupLayout.setVisibility(View.VISIBLE);
                    // Schedules SeasonViewHider with mode 0 to run 5000 ms later on this thread's
                    // looper; nothing cancels an earlier one, so repeated taps queue several.
                    new Handler().postDelayed(new SeasonViewHider(this, 0), 5000L);
                    return false;
                }
                // Right third: the controls are shown and SeasonViewHider is scheduled with mode
                // 1, again 5000 ms later.
                seasonPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new SeasonViewHider(this, 1), 5000L);
                return false;
            }
        }
        // VOD player branch, reached for every mode other than 0 and 1.
        float tapX = event.getX();
        VodPlayerActivity vodPlayerActivity = (VodPlayerActivity)this.activity;
        if (tapX < vodPlayerActivity.getBaseContext().getResources().getDisplayMetrics().widthPixels * 2 / 3) {
            // With the popup open, a left tap closes it and shows the controls instead of opening
            // the list; getPlayerTime is called whenever the controls are brought up.
            if (vodPlayerActivity.popupWindow.getVisibility() == View.VISIBLE) {
                vodPlayerActivity.popupWindow.setVisibility(View.GONE);
                vodPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
                vodPlayerActivity.getPlayerTime();
                return false;
            }
            vodPlayerActivity.controlsLayout.setVisibility(View.GONE);
            // mainListType is set to 1 and then overwritten with savedListType when that differs,
            // so the panel reopens on the list type saved earlier.
            vodPlayerActivity.mainListType = 1;
            // Three cases follow: a different saved list type reloads categories and movies, the
            // same type with a changed category reloads only the movies, and otherwise only the
            // selection is synced.
            if (1 != vodPlayerActivity.savedListType) {
                int listType = vodPlayerActivity.savedListType;
                ArrayList movieItems = vodPlayerActivity.movieItems;
                vodPlayerActivity.mainListType = listType;
                vodPlayerActivity.categoryIndex = vodPlayerActivity.previousCategoryIndex;
                vodPlayerActivity.selectedIndex = vodPlayerActivity.currentIndex;
                // Types 1 and 3 reload the category list from the movie or series groups and
                // refill movieItems from the group at categoryIndex; any other type leaves both
                // lists as they are.
                if (listType != 0) {
                    ArrayList categoryItems = vodPlayerActivity.categoryItems;
                    if (listType == 1) {
                        categoryItems.clear();
                        categoryItems.addAll(AppState.movieGroups);
                        vodPlayerActivity.categoryAdapter.notifyDataSetChanged();
                        movieItems.clear();
                        // The size check keeps a stale categoryIndex from indexing past the end of the
                        // group list; in that case no group is current and the movie list stays
                        // empty.
                        if (AppState.movieGroups.size() > vodPlayerActivity.categoryIndex) {
                            Category group = (Category)AppState.movieGroups.get(vodPlayerActivity.categoryIndex);
                            vodPlayerActivity.currentGroup = group;
                            movieItems.addAll(group.channels);
                        } else {
                            vodPlayerActivity.currentGroup = null;
                        }
                    } else if (listType != 2) {
                        if (listType == 3) {
                            // Only the series case moves focus to mainListGroup here; focus then
                            // moves on to movieRecycler at the end of the branch.
                            vodPlayerActivity.mainListGroup.requestFocus();
                            categoryItems.clear();
                            categoryItems.addAll(AppState.seriesGroups);
                            vodPlayerActivity.categoryAdapter.notifyDataSetChanged();
                            movieItems.clear();
                            if (AppState.seriesGroups.size() > vodPlayerActivity.categoryIndex) {
                                Category group = (Category)AppState.seriesGroups.get(vodPlayerActivity.categoryIndex);
                                vodPlayerActivity.currentGroup = group;
                                movieItems.addAll(group.channels);
                            } else {
                                vodPlayerActivity.currentGroup = null;
                            }
                        }
                    }
                }
            } else if (vodPlayerActivity.categoryIndex != vodPlayerActivity.previousCategoryIndex) {
                vodPlayerActivity.categoryIndex = vodPlayerActivity.previousCategoryIndex;
                vodPlayerActivity.movieItems.clear();
                vodPlayerActivity.currentGroup = VodPlayerActivity.getGroupAt(vodPlayerActivity.categoryIndex);
                Category group = vodPlayerActivity.currentGroup;
                if (group != null) {
                    vodPlayerActivity.movieItems.addAll(group.channels);
                }
            } else if (vodPlayerActivity.selectedIndex != vodPlayerActivity.currentIndex) {
                vodPlayerActivity.selectedIndex = vodPlayerActivity.currentIndex;
            }
            // All three cases refresh the movie adapter before channelsLayout is shown and
            // movieRecycler takes focus; the category adapter is refreshed only when the category
            // list was reloaded.
            vodPlayerActivity.movieAdapter.notifyDataSetChanged();
            vodPlayerActivity.channelsLayout.setVisibility(View.VISIBLE);
            vodPlayerActivity.movieRecycler.requestFocus();
            return false;
        }
        // Right third: an open popup is closed first; otherwise the tap toggles the controls and
        // reads the player time only when they appear.
        if (vodPlayerActivity.popupWindow.getVisibility() == View.VISIBLE) {
            vodPlayerActivity.popupWindow.setVisibility(View.GONE);
            vodPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
            vodPlayerActivity.getPlayerTime();
            return false;
        }
        if (vodPlayerActivity.controlsLayout.getVisibility() == View.VISIBLE) {
            vodPlayerActivity.controlsLayout.setVisibility(View.GONE);
            return false;
        }
        vodPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
        vodPlayerActivity.getPlayerTime();
        return false;
    }

    /*
     * A vertical drag on the right quarter of the screen changes the volume,
     * on the left quarter the screen brightness.
     */
    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // stepDelta holds the change in whole steps between the previous and the current drag
        // position; every drag handled here returns true and so consumes the scroll.
        int stepDelta;
        switch (this.mode) {
            case 1: {
                float startX = downEvent.getX();
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity)this.activity;
                DisplayMetrics displayMetrics = seriesPlayerActivity.getBaseContext().getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                // The side is tested on the down event's x, not the current point, so a drag keeps
                // its role even if the finger drifts across the screen.
                if ((double)startX > (double)screenWidth * 3.0 / 4.0) {
                    // One volume step per volumeStep pixels across half the screen height; with 1080 px
                    // and maxVolume 15 that is 36 px. A maxVolume of zero divides by zero here.
                    int volumeStep = screenHeight / 2 / seriesPlayerActivity.maxVolume;
                    // dragY grows as the finger moves down, and a larger dragY gives more steps,
                    // so a downward drag raises the volume and an upward drag lowers it.
                    float dragY = moveEvent.getY() - downEvent.getY();
                    // distanceY - distanceX is the distance from this callback, so dragY - lastMove approximates the total
                    // before this move. Comparing whole steps before and after turns small moves
                    // into zero or one step changes without accumulating fractions.
                    float lastMove = distanceY - distanceX;
                    float stepPixels = volumeStep;
                    // Casting truncates toward zero: with 36 px steps, a total that goes from 70
                    // to 75 px gives stepsBefore 1 and stepsNow 2, so the volume rises by one.
                    // Values from -35 to 35 px all give step 0.
                    int stepsBefore = (int)((dragY - lastMove) / stepPixels);
                    int stepsNow = (int)(dragY / stepPixels);
                    if (stepsBefore == stepsNow) return true;
                    if ((stepDelta = stepsNow - stepsBefore) == 0) return true;
                    // The volume is clamped to 0..maxVolume before it is written to the music
                    // stream.
                    seriesPlayerActivity.volume = seriesPlayerActivity.volume + stepDelta;
                    if (seriesPlayerActivity.volume > seriesPlayerActivity.maxVolume) {
                        seriesPlayerActivity.volume = seriesPlayerActivity.maxVolume;
                    } else if (seriesPlayerActivity.volume < 0) {
                        seriesPlayerActivity.volume = 0;
                    }
                    seriesPlayerActivity.operationBackground.setImageResource(R.drawable.video_volumn_bg);
                    seriesPlayerActivity.volumeOverlay.setVisibility(View.VISIBLE);
                    // Flags 0 sets the music stream level without showing the system volume panel.
                    seriesPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seriesPlayerActivity.volume, 0);
                    ViewGroup.LayoutParams layoutParams = seriesPlayerActivity.operationPercent.getLayoutParams();
                    // Multiplying before dividing keeps the fraction from truncating to zero: with
                    // operation_full 300 px wide, volume 7 and maxVolume 15, the bar is 2100 / 15
                    // = 140 px.
                    layoutParams.width = seriesPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seriesPlayerActivity.volume / seriesPlayerActivity.maxVolume;
                    seriesPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                    return true;
                }
                // Drags that start in the middle half go to the base SimpleOnGestureListener,
                // which returns false.
                if (!((double)startX < (double)screenWidth / 4.0)) return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
                float dragY = moveEvent.getY() - downEvent.getY();
                float lastMove = distanceY - distanceX;
                float heightPixels = screenHeight;
                // Brightness counts 200 steps per screen height at 0.01 each, so half the height
                // moves it by 1.0; on a 1080 px screen one step is 5.4 px.
                int stepsBefore = (int)(200.0f * (dragY - lastMove) / heightPixels);
                int stepsNow = (int)(dragY * 200.0f / heightPixels);
                if (stepsBefore == stepsNow) return true;
                if ((stepDelta = stepsNow - stepsBefore) == 0) return true;
                // Clamped to 0.01..1.0, so a drag never sets it to 0, then written to the window's
                // screenBrightness, which only affects this activity's window.
                seriesPlayerActivity.brightness = seriesPlayerActivity.brightness + 0.01f * (float)stepDelta;
                if (seriesPlayerActivity.brightness > 1.0f) {
                    seriesPlayerActivity.brightness = 1.0f;
                } else if (seriesPlayerActivity.brightness < 0.01f) {
                    seriesPlayerActivity.brightness = 0.01f;
                }
                seriesPlayerActivity.operationBackground.setImageResource(R.drawable.video_brightness_bg);
                seriesPlayerActivity.volumeOverlay.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attributes = seriesPlayerActivity.getWindow().getAttributes();
                attributes.screenBrightness = seriesPlayerActivity.brightness;
                seriesPlayerActivity.getWindow().setAttributes(attributes);
                ViewGroup.LayoutParams layoutParams = seriesPlayerActivity.operationPercent.getLayoutParams();
                // Bar width is operation_full's width times the brightness fraction, truncated:
                // 300 px at 0.45 gives 135 px.
                layoutParams.width = (int)((float)seriesPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seriesPlayerActivity.brightness);
                seriesPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                return true;
            }
            // Season mode repeats the series volume and brightness steps on SeasonPlayerActivity's
            // own fields and overlay views.
            case 0: {
                float startX = downEvent.getX();
                SeasonPlayerActivity seasonPlayerActivity = (SeasonPlayerActivity)this.activity;
                DisplayMetrics displayMetrics = seasonPlayerActivity.getBaseContext().getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                if ((double)startX > (double)screenWidth * 3.0 / 4.0) {
                    // Same step size as the series case: half the screen height divided by
                    // maxVolume, in integer pixels.
                    int volumeStep = screenHeight / 2 / seasonPlayerActivity.maxVolume;
                    float dragY = moveEvent.getY() - downEvent.getY();
                    float lastMove = distanceY - distanceX;
                    float stepPixels = volumeStep;
                    int stepsBefore = (int)((dragY - lastMove) / stepPixels);
                    int stepsNow = (int)(dragY / stepPixels);
                    if (stepsBefore == stepsNow) return true;
                    if ((stepDelta = stepsNow - stepsBefore) == 0) {
                        return true;
                    }
                    seasonPlayerActivity.volume = seasonPlayerActivity.volume + stepDelta;
                    if (seasonPlayerActivity.volume > seasonPlayerActivity.maxVolume) {
                        seasonPlayerActivity.volume = seasonPlayerActivity.maxVolume;
                    } else if (seasonPlayerActivity.volume < 0) {
                        seasonPlayerActivity.volume = 0;
                    }
                    seasonPlayerActivity.operationBackground.setImageResource(R.drawable.video_volumn_bg);
                    seasonPlayerActivity.volumeOverlay.setVisibility(View.VISIBLE);
                    // The clamped volume goes to the music stream before the bar is resized, so
                    // the bar always shows the value actually set.
                    seasonPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seasonPlayerActivity.volume, 0);
                    ViewGroup.LayoutParams layoutParams = seasonPlayerActivity.operationPercent.getLayoutParams();
                    layoutParams.width = seasonPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seasonPlayerActivity.volume / seasonPlayerActivity.maxVolume;
                    seasonPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                    return true;
                }
                // Middle-half drags on the season screen also go to the base class.
                if (!((double)startX < (double)screenWidth / 4.0)) return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
                float dragY = moveEvent.getY() - downEvent.getY();
                float lastMove = distanceY - distanceX;
                float heightPixels = screenHeight;
                int stepsBefore = (int)(200.0f * (dragY - lastMove) / heightPixels);
                int stepsNow = (int)(dragY * 200.0f / heightPixels);
                if (stepsBefore == stepsNow) return true;
                if ((stepDelta = stepsNow - stepsBefore) == 0) {
                    return true;
                }
                // Each brightness step adds 0.01 to the stored value and is clamped to 0.01..1.0
                // before it reaches the window.
                seasonPlayerActivity.brightness = seasonPlayerActivity.brightness + 0.01f * (float)stepDelta;
                if (seasonPlayerActivity.brightness > 1.0f) {
                    seasonPlayerActivity.brightness = 1.0f;
                } else if (seasonPlayerActivity.brightness < 0.01f) {
                    seasonPlayerActivity.brightness = 0.01f;
                }
                seasonPlayerActivity.operationBackground.setImageResource(R.drawable.video_brightness_bg);
                seasonPlayerActivity.volumeOverlay.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attributes = seasonPlayerActivity.getWindow().getAttributes();
                attributes.screenBrightness = seasonPlayerActivity.brightness;
                seasonPlayerActivity.getWindow().setAttributes(attributes);
                ViewGroup.LayoutParams layoutParams = seasonPlayerActivity.operationPercent.getLayoutParams();
                // The season bar follows the same rule: operation_full's width times the
                // brightness fraction.
                layoutParams.width = (int)((float)seasonPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seasonPlayerActivity.brightness);
                seasonPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                return true;
            }
        }
        // Video player variant of the same gesture logic; the volume value here is kept in
        // volume.
        float startX = downEvent.getX();
        VodPlayerActivity vodPlayerActivity = (VodPlayerActivity)this.activity;
        DisplayMetrics displayMetrics = vodPlayerActivity.getBaseContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // The VOD player keeps the same gesture rules but shows its overlay through operationBg
        // and operationVolumeBrightness.
        if ((double)startX > (double)screenWidth * 3.0 / 4.0) {
            int volumeStep = screenHeight / 2 / vodPlayerActivity.maxVolume;
            float dragY = moveEvent.getY() - downEvent.getY();
            float lastMove = distanceY - distanceX;
            float stepPixels = volumeStep;
            int stepsBefore = (int)((dragY - lastMove) / stepPixels);
            // With a 1080 px screen and maxVolume 15 a step is 36 px; a total moving from 30 to 40
            // px crosses from step 0 to step 1, so one unit is added.
            int stepsNow = (int)(dragY / stepPixels);
            if (stepsBefore == stepsNow) return true;
            if ((stepDelta = stepsNow - stepsBefore) == 0) {
                return true;
            }
            vodPlayerActivity.volume = vodPlayerActivity.volume + stepDelta;
            if (vodPlayerActivity.volume > vodPlayerActivity.maxVolume) {
                vodPlayerActivity.volume = vodPlayerActivity.maxVolume;
            } else if (vodPlayerActivity.volume < 0) {
                vodPlayerActivity.volume = 0;
            }
            vodPlayerActivity.operationBg.setImageResource(R.drawable.video_volumn_bg);
            vodPlayerActivity.operationVolumeBrightness.setVisibility(View.VISIBLE);
            // The volume is clamped to 0..maxVolume before this call, so the stream never receives
            // a value out of range.
            vodPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vodPlayerActivity.volume, 0);
            ViewGroup.LayoutParams layoutParams = vodPlayerActivity.operationPercent.getLayoutParams();
            // Bar width uses integer math with the multiplication first, so a volume of 0 gives
            // width 0 and maxVolume gives the full operation_full width.
            layoutParams.width = vodPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * vodPlayerActivity.volume / vodPlayerActivity.maxVolume;
            vodPlayerActivity.operationPercent.setLayoutParams(layoutParams);
            return true;
        }
        // Middle-half drags on the VOD screen fall back to the base class as well.
        if (!((double)startX < (double)screenWidth / 4.0)) return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
        float dragY = moveEvent.getY() - downEvent.getY();
        float lastMove = distanceY - distanceX;
        float heightPixels = screenHeight;
        int stepsBefore = (int)(200.0f * (dragY - lastMove) / heightPixels);
        // A step here is heightPixels / 200 pixels, so reversing direction within the same step
        // band changes nothing until a band edge is crossed.
        int stepsNow = (int)(dragY * 200.0f / heightPixels);
        if (stepsBefore == stepsNow) return true;
        if ((stepDelta = stepsNow - stepsBefore) == 0) {
            return true;
        }
        // Brightness is clamped to 0.01..1.0 and applied to this window's attributes, like the
        // other two screens.
        vodPlayerActivity.brightness = vodPlayerActivity.brightness + 0.01f * (float)stepDelta;
        if (vodPlayerActivity.brightness > 1.0f) {
            vodPlayerActivity.brightness = 1.0f;
        } else if (vodPlayerActivity.brightness < 0.01f) {
            vodPlayerActivity.brightness = 0.01f;
        }
        vodPlayerActivity.operationBg.setImageResource(R.drawable.video_brightness_bg);
        vodPlayerActivity.operationVolumeBrightness.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams attributes = vodPlayerActivity.getWindow().getAttributes();
        attributes.screenBrightness = vodPlayerActivity.brightness;
        vodPlayerActivity.getWindow().setAttributes(attributes);
        ViewGroup.LayoutParams layoutParams = vodPlayerActivity.operationPercent.getLayoutParams();
        // The bar shows the brightness as a fraction of operation_full's width, truncated to whole
        // pixels.
        layoutParams.width = (int)((float)vodPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * vodPlayerActivity.brightness);
        vodPlayerActivity.operationPercent.setLayoutParams(layoutParams);
        return true;
    }
}
