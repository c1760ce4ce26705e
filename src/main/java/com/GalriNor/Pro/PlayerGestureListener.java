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

/**
 * Gesture handling shared by three player screens; the mode chosen at construction decides which
 * activity type the stored activity is cast to, so a mismatched mode fails with a
 * ClassCastException on the first gesture.
 */
public final class PlayerGestureListener
extends GestureDetector.SimpleOnGestureListener {
    // 0: SeasonPlayerActivity, 1: SeriesPlayerActivity, otherwise VodPlayerActivity
    public final int mode;
    public final AppCompatActivity activity;

    /**
     * The mode must match the concrete class of the activity passed in: 0 for
     * SeasonPlayerActivity, 1 for SeriesPlayerActivity, anything else for VodPlayerActivity.
     */
    public PlayerGestureListener(AppCompatActivity appCompatActivity, int n) {
        this.mode = n;
        this.activity = appCompatActivity;
    }

    /**
     * Every branch returns false, so a tap is never reported as consumed by this listener.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (mode) {
            // In series mode a tap only reads the position and display metrics and changes nothing
            // on screen.
            case 1: {
                motionEvent.getX();
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity)this.activity;
                seriesPlayerActivity.getBaseContext().getResources().getDisplayMetrics();
                return false;
            }
            case 0: {
                float f = motionEvent.getX();
                SeasonPlayerActivity seasonPlayerActivity = (SeasonPlayerActivity)this.activity;
                // Taps on the left two thirds of the width open the channel list; for a 1920 px
                // wide screen that is x below 1280. The product is taken before the division, so
                // the integer result is exact to the pixel.
                if (f < seasonPlayerActivity.getBaseContext().getResources().getDisplayMetrics().widthPixels * 2 / 3) {
                    // While the popup is showing, a left-side tap is ignored entirely.
                    if (seasonPlayerActivity.popupLayout.getVisibility() == View.VISIBLE) return false;
                    seasonPlayerActivity.controlsLayout.setVisibility(View.GONE);
                    // The selection is reset to the first entry before scrolling, so the list and
                    // grid always reopen at position 0.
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
                    // The hider posted here, and the one on the right-side branch, runs five
                    // seconds later on the thread that created the Handler, which is the UI thread
                    // for touch callbacks.
                    new Handler().postDelayed((Runnable)new SeasonViewHider(this, 0), 5000L);
                    return false;
                }
                // A tap on the right third only shows the controls and schedules them to be hidden
                // again.
                seasonPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed((Runnable)new SeasonViewHider(this, 1), 5000L);
                seasonPlayerActivity.popupLayout.getVisibility();
                return false;
            }
        }
        float f = motionEvent.getX();
        VodPlayerActivity vodPlayerActivity = (VodPlayerActivity)this.activity;
        // Same two-thirds split as the season branch: the left part opens the list, the right part
        // toggles the controls.
        if (f < vodPlayerActivity.getBaseContext().getResources().getDisplayMetrics().widthPixels * 2 / 3) {
            // An open popup is closed first, and that tap does nothing else.
            if (vodPlayerActivity.popupWindow.getVisibility() == View.VISIBLE) {
                vodPlayerActivity.popupWindow.setVisibility(View.GONE);
                vodPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
                vodPlayerActivity.getPlayerTime();
                return false;
            }
            vodPlayerActivity.controlsLayout.setVisibility(View.GONE);
            vodPlayerActivity.mainListType = 1;
            // When the saved list type differs from 1, the saved type, mode and index are
            // restored, and the list contents are rebuilt from the shared group list for that
            // type.
            if (1 != vodPlayerActivity.savedListType) {
                int n = vodPlayerActivity.savedListType;
                ArrayList arrayList = vodPlayerActivity.movieItems;
                vodPlayerActivity.mainListType = n;
                vodPlayerActivity.listMode = vodPlayerActivity.previousMode;
                vodPlayerActivity.selectedIndex = vodPlayerActivity.currentIndex;
                if (n != 0) {
                    ArrayList arrayList2 = vodPlayerActivity.categoryItems;
                    if (n == 1) {
                        arrayList2.clear();
                        arrayList2.addAll(AppState.movieGroups);
                        vodPlayerActivity.categoryAdapter.notifyDataSetChanged();
                        arrayList.clear();
                        // The size check keeps a stale listMode from indexing past the end of the
                        // group list; in that case no group is current and the movie list stays
                        // empty.
                        if (AppState.movieGroups.size() > vodPlayerActivity.listMode) {
                            Category channelGroup = (Category)AppState.movieGroups.get(vodPlayerActivity.listMode);
                            vodPlayerActivity.currentGroup = channelGroup;
                            arrayList.addAll(channelGroup.channels);
                        } else {
                            vodPlayerActivity.currentGroup = null;
                        }
                    } else if (n != 2) {
                        // Type 2 and any type other than 1 or 3 restore only the mode and index
                        // and leave both lists unchanged.
                        if (n == 3) {
                            vodPlayerActivity.mainListGroup.requestFocus();
                            arrayList2.clear();
                            arrayList2.addAll(AppState.seriesGroups);
                            vodPlayerActivity.categoryAdapter.notifyDataSetChanged();
                            arrayList.clear();
                            if (AppState.seriesGroups.size() > vodPlayerActivity.listMode) {
                                Category channelGroup = (Category)AppState.seriesGroups.get(vodPlayerActivity.listMode);
                                vodPlayerActivity.currentGroup = channelGroup;
                                arrayList.addAll(channelGroup.channels);
                            } else {
                                vodPlayerActivity.currentGroup = null;
                            }
                        }
                    }
                }
            } else if (vodPlayerActivity.listMode != vodPlayerActivity.previousMode) {
                vodPlayerActivity.listMode = vodPlayerActivity.previousMode;
                vodPlayerActivity.movieItems.clear();
                vodPlayerActivity.currentGroup = VodPlayerActivity.getGroupAt(vodPlayerActivity.listMode);
                Category channelGroup = vodPlayerActivity.currentGroup;
                if (channelGroup != null) {
                    ArrayList arrayList = vodPlayerActivity.movieItems;
                    ArrayList arrayList5 = vodPlayerActivity.currentGroup.channels;
                    arrayList.addAll(arrayList5);
                }
            } else if (vodPlayerActivity.selectedIndex != vodPlayerActivity.currentIndex) {
                vodPlayerActivity.selectedIndex = vodPlayerActivity.currentIndex;
            }
            // All list paths end here, so the adapter is refreshed and the list panel shown
            // whichever branch ran.
            vodPlayerActivity.movieAdapter.notifyDataSetChanged();
            vodPlayerActivity.channelsLayout.setVisibility(View.VISIBLE);
            vodPlayerActivity.movieRecycler.requestFocus();
            return false;
        }
        if (vodPlayerActivity.popupWindow.getVisibility() == View.VISIBLE) {
            vodPlayerActivity.popupWindow.setVisibility(View.GONE);
            vodPlayerActivity.controlsLayout.setVisibility(View.VISIBLE);
            vodPlayerActivity.getPlayerTime();
            return false;
        }
        // On the right side a tap toggles the controls; showing them also reads the player time.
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
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Shared scratch variable holding the step delta computed in each branch.
        int n;
        switch (this.mode) {
            case 1: {
                float f5 = motionEvent.getX();
                motionEvent.getY();
                motionEvent2.getRawY();
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity)this.activity;
                DisplayMetrics displayMetrics = seriesPlayerActivity.getBaseContext().getResources().getDisplayMetrics();
                int n2 = displayMetrics.widthPixels;
                int n3 = displayMetrics.heightPixels;
                float f6 = f5;
                // Only drags that start on the right quarter (x above 1440 on a 1920 px screen)
                // adjust volume; the start event decides, not the current finger position.
                if ((double)f6 > (double)n2 * 3.0 / 4.0) {
                    // One volume step per n4 pixels across half the screen height; with 1080 px
                    // and maxVolume 15 that is 36 px. A maxVolume of zero divides by zero here.
                    int n4 = n3 / 2 / seriesPlayerActivity.maxVolume;
                    float f7 = motionEvent2.getY() - motionEvent.getY();
                    // f2 - f is the distance from this callback, so f7 - f8 approximates the total
                    // before this move. Comparing whole steps before and after turns small moves
                    // into zero or one step changes without accumulating fractions.
                    float f8 = f2 - f;
                    float f9 = n4;
                    int n5 = (int)((f7 - f8) / f9);
                    int n6 = (int)(f7 / f9);
                    if (n5 == n6) return true;
                    if ((n = n6 - n5) == 0) return true;
                    // The volume is clamped to 0..maxVolume before it is written to the music
                    // stream (stream 3).
                    seriesPlayerActivity.volume = seriesPlayerActivity.volume + n;
                    if (seriesPlayerActivity.volume > seriesPlayerActivity.maxVolume) {
                        seriesPlayerActivity.volume = seriesPlayerActivity.maxVolume;
                    } else if (seriesPlayerActivity.volume < 0) {
                        seriesPlayerActivity.volume = 0;
                    }
                    seriesPlayerActivity.operationBackground.setImageResource(R.drawable.video_volumn_bg);
                    seriesPlayerActivity.volumeOverlay.setVisibility(View.VISIBLE);
                    seriesPlayerActivity.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seriesPlayerActivity.volume, 0);
                    ViewGroup.LayoutParams layoutParams = seriesPlayerActivity.operationPercent.getLayoutParams();
                    // The bar width is the full bar width scaled by volume over maxVolume,
                    // multiplied first so integer division keeps precision, e.g. 400 * 7 / 15 =
                    // 186.
                    layoutParams.width = seriesPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seriesPlayerActivity.volume / seriesPlayerActivity.maxVolume;
                    seriesPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                    return true;
                }
                // Drags that start in the middle half fall through to the default handling.
                if (!((double)f6 < (double)n2 / 4.0)) return super.onScroll(motionEvent, motionEvent2, f, f2);
                float f10 = motionEvent2.getY() - motionEvent.getY();
                float f11 = f2 - f;
                float f12 = n3;
                // Brightness moves in 1% steps, with 200 steps spanning the screen height, so 1080
                // px gives 5.4 px per step.
                int n7 = (int)(200.0f * (f10 - f11) / f12);
                int n8 = (int)(f10 * 200.0f / f12);
                if (n7 == n8) return true;
                if ((n = n8 - n7) == 0) return true;
                seriesPlayerActivity.brightness = seriesPlayerActivity.brightness + 0.01f * (float)n;
                // The lower bound is 0.01 rather than 0, so the window brightness never drops to
                // fully dark.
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
                layoutParams.width = (int)((float)seriesPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seriesPlayerActivity.brightness);
                seriesPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                return true;
            }
            // Same volume and brightness logic as series mode, applied to the season player's
            // fields.
            case 0: {
                float f13 = motionEvent.getX();
                motionEvent.getY();
                motionEvent2.getRawY();
                SeasonPlayerActivity seasonPlayerActivity = (SeasonPlayerActivity)this.activity;
                DisplayMetrics displayMetrics = seasonPlayerActivity.getBaseContext().getResources().getDisplayMetrics();
                int n9 = displayMetrics.widthPixels;
                int n10 = displayMetrics.heightPixels;
                float f15 = f13;
                if ((double)f15 > (double)n9 * 3.0 / 4.0) {
                    int n11 = n10 / 2 / seasonPlayerActivity.maxVolume;
                    float f16 = motionEvent2.getY() - motionEvent.getY();
                    float f17 = f2 - f;
                    float f18 = n11;
                    int n12 = (int)((f16 - f17) / f18);
                    int n13 = (int)(f16 / f18);
                    if (n12 == n13) return true;
                    if ((n = n13 - n12) == 0) {
                        seasonPlayerActivity.getClass();
                        return true;
                    }
                    seasonPlayerActivity.initialVolume = seasonPlayerActivity.initialVolume + n;
                    if (seasonPlayerActivity.initialVolume > seasonPlayerActivity.maxVolume) {
                        seasonPlayerActivity.initialVolume = seasonPlayerActivity.maxVolume;
                    } else if (seasonPlayerActivity.initialVolume < 0) {
                        seasonPlayerActivity.initialVolume = 0;
                    }
                    seasonPlayerActivity.operationBackground.setImageResource(R.drawable.video_volumn_bg);
                    seasonPlayerActivity.volumeOverlay.setVisibility(View.VISIBLE);
                    seasonPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seasonPlayerActivity.initialVolume, 0);
                    ViewGroup.LayoutParams layoutParams = seasonPlayerActivity.operationPercent.getLayoutParams();
                    layoutParams.width = seasonPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seasonPlayerActivity.initialVolume / seasonPlayerActivity.maxVolume;
                    seasonPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                    return true;
                }
                if (!((double)f15 < (double)n9 / 4.0)) return super.onScroll(motionEvent, motionEvent2, f, f2);
                float f19 = motionEvent2.getY() - motionEvent.getY();
                float f20 = f2 - f;
                float f21 = n10;
                int n14 = (int)(200.0f * (f19 - f20) / f21);
                int n15 = (int)(f19 * 200.0f / f21);
                if (n14 == n15) return true;
                if ((n = n15 - n14) == 0) {
                    int n16 = SeasonPlayerActivity.DEFAULT_INDEX;
                    seasonPlayerActivity.getClass();
                    return true;
                }
                seasonPlayerActivity.brightness = seasonPlayerActivity.brightness + 0.01f * (float)n;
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
                layoutParams.width = (int)((float)seasonPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * seasonPlayerActivity.brightness);
                seasonPlayerActivity.operationPercent.setLayoutParams(layoutParams);
                return true;
            }
        }
        // Video player variant of the same gesture logic; the volume value here is kept in
        // savedVolume.
        float f22 = motionEvent.getX();
        motionEvent.getY();
        motionEvent2.getRawY();
        VodPlayerActivity vodPlayerActivity = (VodPlayerActivity)this.activity;
        DisplayMetrics displayMetrics = vodPlayerActivity.getBaseContext().getResources().getDisplayMetrics();
        int n17 = displayMetrics.widthPixels;
        int n18 = displayMetrics.heightPixels;
        float f24 = f22;
        if ((double)f24 > (double)n17 * 3.0 / 4.0) {
            int n19 = n18 / 2 / vodPlayerActivity.maxVolume;
            float f25 = motionEvent2.getY() - motionEvent.getY();
            float f26 = f2 - f;
            float f27 = n19;
            int n20 = (int)((f25 - f26) / f27);
            int n21 = (int)(f25 / f27);
            if (n20 == n21) return true;
            if ((n = n21 - n20) == 0) {
                vodPlayerActivity.getClass();
                return true;
            }
            vodPlayerActivity.savedVolume = vodPlayerActivity.savedVolume + n;
            if (vodPlayerActivity.savedVolume > vodPlayerActivity.maxVolume) {
                vodPlayerActivity.savedVolume = vodPlayerActivity.maxVolume;
            } else if (vodPlayerActivity.savedVolume < 0) {
                vodPlayerActivity.savedVolume = 0;
            }
            vodPlayerActivity.operationBg.setImageResource(R.drawable.video_volumn_bg);
            vodPlayerActivity.operationVolumeBrightness.setVisibility(View.VISIBLE);
            vodPlayerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vodPlayerActivity.savedVolume, 0);
            ViewGroup.LayoutParams layoutParams = vodPlayerActivity.operationPercent.getLayoutParams();
            layoutParams.width = vodPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * vodPlayerActivity.savedVolume / vodPlayerActivity.maxVolume;
            vodPlayerActivity.operationPercent.setLayoutParams(layoutParams);
            return true;
        }
        if (!((double)f24 < (double)n17 / 4.0)) return super.onScroll(motionEvent, motionEvent2, f, f2);
        float f28 = motionEvent2.getY() - motionEvent.getY();
        float f29 = f2 - f;
        float f30 = n18;
        int n22 = (int)(200.0f * (f28 - f29) / f30);
        int n23 = (int)(f28 * 200.0f / f30);
        if (n22 == n23) return true;
        if ((n = n23 - n22) == 0) {
            int n24 = VodPlayerActivity.DEFAULT_INDEX;
            vodPlayerActivity.getClass();
            return true;
        }
        vodPlayerActivity.brightness = vodPlayerActivity.brightness + 0.01f * (float)n;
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
        layoutParams.width = (int)((float)vodPlayerActivity.findViewById(R.id.operation_full).getLayoutParams().width * vodPlayerActivity.brightness);
        vodPlayerActivity.operationPercent.setLayoutParams(layoutParams);
        return true;
    }
}
