/*
 * Reacts to focus changes on PlayerActivity's views, with one instance per view told apart by
 * mode, and each mode animates or restyles one widget of the activity when it gains or loses
 * focus. Modes 0 and 1 scale the back and search buttons, mode 2 swaps the clear-search
 * background, mode 3 sets the search row's layout animation, and any other mode scales
 * homeItemButton. Modes 0 and 3 also keep searchFrame shown while chnSearch is non-empty, so typed
 * search results stay on screen as focus moves between the buttons.
 */
package com.GalriNor.Pro;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

public final class PlayerFocusListener
implements View.OnFocusChangeListener {
    /**
     * Fixed at construction and read on every focus change to pick the branch below.
     */
    public final int mode;
    public final PlayerActivity activity;

    public PlayerFocusListener(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            // Any mode outside 0 to 3 lands here: homeItemButton scales in on focus and out on
            // blur.
            default: {
                if (hasFocus) {
                    Animation animation = AnimationUtils.loadAnimation(this.activity.homeItemButton.getContext(), R.anim.home_item_scale_in);
                    this.activity.homeItemButton.startAnimation(animation);
                    // setFillAfter keeps the view at the animation's last frame, so the scaled-in
                    // size holds until a scale-out animation replaces it.
                    animation.setFillAfter(true);
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(this.activity.homeItemButton.getContext(), R.anim.home_item_scale_out);
                this.activity.homeItemButton.startAnimation(animation);
                animation.setFillAfter(true);
                return;
            }
            case 3: {
                if (hasFocus) {
                    // The layout animation is resolved by name at run time through getIdentifier
                    // rather than through a generated R field.
                    LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this.activity, this.activity.getResources().getIdentifier("layout_animation_from_right", "anim", this.activity.getPackageName()));
                    this.activity.linearSearch.setLayoutAnimation(layoutAnimationController);
                    return;
                }
                // On blur, a non-empty query keeps searchFrame shown and skips the animation
                // reset; only an empty query hides the frame.
                if (this.activity.chnSearch.length() > 0) {
                    this.activity.searchFrame.setVisibility(View.VISIBLE);
                    return;
                }
                LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this.activity, this.activity.getResources().getIdentifier("layout_animation_from_right", "anim", this.activity.getPackageName()));
                this.activity.linearSearch.setLayoutAnimation(layoutAnimationController);
                this.activity.searchFrame.setVisibility(View.GONE);
                return;
            }
            // Mode 2 only swaps the background drawable between its selected and normal forms.
            case 2: {
                if (hasFocus) {
                    this.activity.clearSearch.setBackgroundResource(R.drawable.clr_search_sel);
                    return;
                }
                this.activity.clearSearch.setBackgroundResource(R.drawable.clr_search);
                return;
            }
            case 1: {
                if (hasFocus) {
                    Animation animation = AnimationUtils.loadAnimation(this.activity.btSearch.getContext(), R.anim.home_item_scale_in);
                    this.activity.btSearch.startAnimation(animation);
                    animation.setFillAfter(true);
                    return;
                }
                // With a non-empty query no scale-out runs on blur, so the search button stays at
                // its filled-after scaled-in size.
                if (this.activity.chnSearch.length() > 0) return;
                Animation animation = AnimationUtils.loadAnimation(this.activity.btSearch.getContext(), R.anim.home_item_scale_out);
                this.activity.btSearch.startAnimation(animation);
                animation.setFillAfter(true);
                return;
            }
            // Mode 0 has no body and leaves the switch, so it is handled by the back-button code
            // that follows.
            case 0: 
        }
        if (hasFocus) {
            // On focus with a query entered, the back button is not animated and searchFrame is
            // shown; with an empty query it scales in and searchFrame is hidden.
            if (this.activity.chnSearch.length() > 0) {
                this.activity.searchFrame.setVisibility(View.VISIBLE);
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(this.activity.btBack.getContext(), R.anim.home_item_scale_in);
            this.activity.btBack.startAnimation(animation);
            animation.setFillAfter(true);
            this.activity.searchFrame.setVisibility(View.GONE);
            return;
        }
        // Blur scales the back button out whatever the query holds.
        Animation animation = AnimationUtils.loadAnimation(this.activity.btBack.getContext(), R.anim.home_item_scale_out);
        this.activity.btBack.startAnimation(animation);
        animation.setFillAfter(true);
    }
}
