/*
 * Reacts to focus moving between views of the settings screen, each instance acting by the mode
 * given at construction. Modes 0 to 2 switch which of the three pages is visible as soon as a view
 * gains focus, matching the page changes SettingClickListener makes on click, and ignore focus
 * loss. Mode 3 scales the home button up on focus and back down on loss. Modes 4 to 8 and the
 * default do the same for the first to sixth items, also raising the focused item's elevation.
 */
package com.GalriNor.Pro;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class SettingFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange; any value other than 0 to 8, including a negative one,
     * drives the sixth item.
     */
    public final int mode;
    public final SettingActivity activity;

    public SettingFocusListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0:
                // Only gaining focus changes pages, so moving focus away leaves the last shown
                // page in place. Mode 0 shows the third page, mode 1 the second and mode 2 the
                // first.
                if (hasFocus) {
                    SettingActivity activity = this.activity;
                    activity.firstPage.setVisibility(View.GONE);
                    activity.secondPage.setVisibility(View.GONE);
                    activity.thirdPage.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                if (hasFocus) {
                    SettingActivity activity = this.activity;
                    activity.firstPage.setVisibility(View.GONE);
                    activity.secondPage.setVisibility(View.VISIBLE);
                    activity.thirdPage.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                if (hasFocus) {
                    SettingActivity activity = this.activity;
                    activity.firstPage.setVisibility(View.VISIBLE);
                    activity.secondPage.setVisibility(View.GONE);
                    activity.thirdPage.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3: {
                SettingActivity activity = this.activity;
                if (hasFocus) {
                    // A new animation is loaded on every focus change. Fill-after keeps its final
                    // scale, so the button stays enlarged until the scale-out animation replaces
                    // it.
                    Animation animation = AnimationUtils.loadAnimation(activity.homeButton.getContext(), R.anim.home_item_scale_in);
                    activity.homeButton.startAnimation(animation);
                    animation.setFillAfter(true);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(activity.homeButton.getContext(), R.anim.home_item_scale_out);
                    activity.homeButton.startAnimation(animation);
                    animation.setFillAfter(true);
                }
                return;
            }
            case 4: {
                SettingActivity activity = this.activity;
                if (hasFocus) {
                    // Elevation 1 draws the focused item above its neighbours, so the enlarged
                    // item is not covered while it keeps its scaled-in state.
                    activity.firstItem.setElevation(1.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.firstItem.getContext(), R.anim.item_anim_scale_in);
                    activity.firstItem.startAnimation(animation);
                    animation.setFillAfter(true);
                } else {
                    // Losing focus reverses both steps: the item returns to elevation 0 and plays
                    // the scale-out animation, whose end state fill-after keeps.
                    activity.firstItem.setElevation(0.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.firstItem.getContext(), R.anim.item_anim_scale_out);
                    activity.firstItem.startAnimation(animation);
                    animation.setFillAfter(true);
                }
                return;
            }
            case 5: {
                SettingActivity activity = this.activity;
                if (hasFocus) {
                    // Each mode touches only its own view, so every item needs its own listener
                    // built with the matching mode.
                    activity.secondItem.setElevation(1.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.secondItem.getContext(), R.anim.item_anim_scale_in);
                    activity.secondItem.startAnimation(animation);
                    animation.setFillAfter(true);
                } else {
                    activity.secondItem.setElevation(0.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.secondItem.getContext(), R.anim.item_anim_scale_out);
                    activity.secondItem.startAnimation(animation);
                    animation.setFillAfter(true);
                }
                return;
            }
            case 6: {
                SettingActivity activity = this.activity;
                if (hasFocus) {
                    // Same pattern for the third item: elevation and scale rise together on focus
                    // and fall together on loss.
                    activity.thirdItem.setElevation(1.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.thirdItem.getContext(), R.anim.item_anim_scale_in);
                    activity.thirdItem.startAnimation(animation);
                    animation.setFillAfter(true);
                } else {
                    activity.thirdItem.setElevation(0.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.thirdItem.getContext(), R.anim.item_anim_scale_out);
                    activity.thirdItem.startAnimation(animation);
                    animation.setFillAfter(true);
                }
                return;
            }
            case 7: {
                SettingActivity activity = this.activity;
                if (hasFocus) {
                    // Same pattern for the fourth item.
                    activity.fourthItem.setElevation(1.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.fourthItem.getContext(), R.anim.item_anim_scale_in);
                    activity.fourthItem.startAnimation(animation);
                    animation.setFillAfter(true);
                } else {
                    activity.fourthItem.setElevation(0.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.fourthItem.getContext(), R.anim.item_anim_scale_out);
                    activity.fourthItem.startAnimation(animation);
                    animation.setFillAfter(true);
                }
                return;
            }
            case 8: {
                SettingActivity activity = this.activity;
                if (hasFocus) {
                    // Same pattern for the fifth item.
                    activity.fifthItem.setElevation(1.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.fifthItem.getContext(), R.anim.item_anim_scale_in);
                    activity.fifthItem.startAnimation(animation);
                    animation.setFillAfter(true);
                } else {
                    activity.fifthItem.setElevation(0.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.fifthItem.getContext(), R.anim.item_anim_scale_out);
                    activity.fifthItem.startAnimation(animation);
                    animation.setFillAfter(true);
                }
                return;
            }
            default: {
                SettingActivity activity = this.activity;
                if (hasFocus) {
                    // The sixth item is driven by the default branch, so it also responds to any
                    // mode not listed above.
                    activity.sixthItem.setElevation(1.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.sixthItem.getContext(), R.anim.item_anim_scale_in);
                    activity.sixthItem.startAnimation(animation);
                    animation.setFillAfter(true);
                } else {
                    activity.sixthItem.setElevation(0.0F);
                    Animation animation = AnimationUtils.loadAnimation(activity.sixthItem.getContext(), R.anim.item_anim_scale_out);
                    activity.sixthItem.startAnimation(animation);
                    animation.setFillAfter(true);
                }
            }
        }
    }
}
