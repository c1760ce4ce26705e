/*
 * Gives focus feedback on the series screen, with the index choosing the view. Index 0 scales the
 * search button, 1 swaps the clear-search icon, 2 animates the search layout and shows or hides
 * the clear button, and any other index scales the home button. The search cases check
 * searchEdit's length, so a typed query keeps its controls in the focused look after focus moves
 * away.
 */
package com.GalriNor.Pro;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

public final class SeriesFocusListener implements View.OnFocusChangeListener {

    public final int index;
    public final SeriesPlayerActivity activity;

    public SeriesFocusListener(SeriesPlayerActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Animation scaleAnimation;
        // Each index is bound to one activity view when the listener is built; the view passed in
        // is not used.
        switch (this.index) {
            case 0:
                if (hasFocus) {
                    scaleAnimation = AnimationUtils.loadAnimation(this.activity.searchButton.getContext(), R.anim.home_item_scale_in);
                    this.activity.searchButton.startAnimation(scaleAnimation);
                    // setFillAfter keeps the view at the animation's end scale instead of snapping
                    // back.
                    scaleAnimation.setFillAfter(true);
                } else if (this.activity.searchEdit.length() <= 0) {
                    // The button stays enlarged while a search text is entered
                    scaleAnimation = AnimationUtils.loadAnimation(this.activity.searchButton.getContext(), R.anim.home_item_scale_out);
                    this.activity.searchButton.startAnimation(scaleAnimation);
                    scaleAnimation.setFillAfter(true);
                }
                break;
            case 1:
                if (hasFocus) {
                    this.activity.clearSearchIcon.setBackgroundResource(R.drawable.clr_search_sel);
                } else {
                    this.activity.clearSearchIcon.setBackgroundResource(R.drawable.clr_search);
                }
                break;
            case 2:
                LayoutAnimationController animations;
                if (hasFocus){
                    // On focus gain only the layout animation is set, and clearSearch visibility
                    // is left as it is.
                    animations = AnimationUtils.loadLayoutAnimation(this.activity,this.activity.getResources().getIdentifier("layout_animation_from_right", "anim", this.activity.getPackageName()));
                    this.activity.searchLayout.setLayoutAnimation(animations);
                } else{
                    // Leaving with text keeps clearSearch visible. Leaving an empty field sets the
                    // same animation again and hides clearSearch.
                    if(this.activity.searchEdit.length() > 0){
                        this.activity.clearSearch.setVisibility(View.VISIBLE);
                    } else {
                        animations = AnimationUtils.loadLayoutAnimation(this.activity,this.activity.getResources().getIdentifier("layout_animation_from_right", "anim", this.activity.getPackageName()));
                        this.activity.searchLayout.setLayoutAnimation(animations);
                        this.activity.clearSearch.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Unlike the search button, the home button always scales back out when it loses
                // focus.
                if (hasFocus) {
                    scaleAnimation = AnimationUtils.loadAnimation(this.activity.homeButton.getContext(), R.anim.home_item_scale_in);
                    this.activity.homeButton.startAnimation(scaleAnimation);
                    scaleAnimation.setFillAfter(true);
                } else {
                    scaleAnimation = AnimationUtils.loadAnimation(this.activity.homeButton.getContext(), R.anim.home_item_scale_out);
                    this.activity.homeButton.startAnimation(scaleAnimation);
                    scaleAnimation.setFillAfter(true);
                }
        }

    }
}
