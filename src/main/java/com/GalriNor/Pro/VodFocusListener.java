/*
 * Focus-change handler for VodPlayerActivity's home and search controls, with the mode choosing
 * which one. Modes 0 and 1 scale the home or search button up on gaining focus and down on losing
 * it. The search button keeps its enlarged state while the search field holds text. Mode 2 swaps
 * the clear-search background between selected and plain drawables. Other modes replay the search
 * layout's slide-from-right animation and show or hide the search frame depending on whether text
 * is present.
 */
package com.GalriNor.Pro;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

public final class VodFocusListener implements View.OnFocusChangeListener {
    public final VodPlayerActivity activity;
    public final int mode;

    public VodFocusListener(VodPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        switch (mode) {
            case 0:
                if (focused) {
                    Animation expand = AnimationUtils.loadAnimation(activity.homeButton.getContext(), R.anim.home_item_scale_in);
                    activity.homeButton.startAnimation(expand);
                    // setFillAfter keeps the view at the animation's final scale once it ends
                    // instead of snapping back.
                    expand.setFillAfter(true);
                } else {
                    Animation shrank = AnimationUtils.loadAnimation(activity.homeButton.getContext(), R.anim.home_item_scale_out);
                    activity.homeButton.startAnimation(shrank);
                    shrank.setFillAfter(true);
                }
                break;
            case 1:
                if (focused) {
                    Animation expand = AnimationUtils.loadAnimation(activity.searchButton.getContext(), R.anim.home_item_scale_in);
                    activity.searchButton.startAnimation(expand);
                    expand.setFillAfter(true);
                } else if (activity.searchEdit.length() <= 0) {
                    Animation shrank = AnimationUtils.loadAnimation(activity.searchButton.getContext(), R.anim.home_item_scale_out);
                    activity.searchButton.startAnimation(shrank);
                    shrank.setFillAfter(true);
                }
                break;
            case 2:
                if (focused)
                    activity.clearSearchButton.setBackgroundResource(R.drawable.clr_search_sel);
                else activity.clearSearchButton.setBackgroundResource(R.drawable.clr_search);
                break;
            default:
                if (focused) {
                    // The animation is found by resource name through getIdentifier rather than a
                    // generated R constant.
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity,
                            activity.getResources().getIdentifier("layout_animation_from_right", "anim", activity.getPackageName()));
                    // Setting the controller alone does not animate. It plays when searchLayout
                    // next lays out its children.
                    activity.searchLayout.setLayoutAnimation(controller);
                } else {
                    // Losing focus hides the search frame only when the field is empty, so a typed
                    // query stays on screen.
                    if (activity.searchEdit.length() > 0)
                        activity.searchFrame.setVisibility(View.VISIBLE);
                    else {
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity,
                                activity.getResources().getIdentifier("layout_animation_from_right", "anim", activity.getPackageName()));
                        activity.searchLayout.setLayoutAnimation(controller);
                        activity.searchFrame.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
