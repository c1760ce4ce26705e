/*
 * Plays scale-in and scale-out animations on a view as it gains or loses focus, and the mode
 * decides what the target object is. Mode 0 scales the category button layout of a
 * SeasonPlayerActivity and mode 1 the item view of a CategoryViewHolder. Any other mode except 2
 * scales the item view of a SeasonViewHolder. Mode 2 hands the work to a FocusAnimationTask half a
 * second later. The target must have the type its mode casts it to, or the cast throws.
 */
package com.GalriNor.Pro;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.list.CategoryViewHolder;
import app.list.FocusAnimationTask;
import app.list.SeasonViewHolder;

public final class FocusAnimationListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object target;

    public FocusAnimationListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                if (hasFocus) {
                    Animation buttonScaleIn = AnimationUtils.loadAnimation(((SeasonPlayerActivity) this.target).categoryButtonLayout.getContext(), R.anim.home_item_scale_in);
                    ((SeasonPlayerActivity) this.target).categoryButtonLayout.startAnimation(buttonScaleIn);
                    // Fill-after keeps the view at its end scale once the animation stops, so a
                    // focused item stays enlarged until the scale-out animation runs.
                    buttonScaleIn.setFillAfter(true);
                    return;
                }
                Animation buttonScaleOut = AnimationUtils.loadAnimation(((SeasonPlayerActivity) this.target).categoryButtonLayout.getContext(), R.anim.home_item_scale_out);
                ((SeasonPlayerActivity) this.target).categoryButtonLayout.startAnimation(buttonScaleOut);
                buttonScaleOut.setFillAfter(true);
                return;
            case 1:
                if (hasFocus) {
                    ((CategoryViewHolder) this.target).itemView.setElevation(1.0f);
                    Animation categoryScaleIn = AnimationUtils.loadAnimation(((CategoryViewHolder) this.target).itemView.getContext(), R.anim.home_item_scale_in);
                    ((CategoryViewHolder) this.target).itemView.startAnimation(categoryScaleIn);
                    categoryScaleIn.setFillAfter(true);
                    return;
                }
                ((CategoryViewHolder) this.target).itemView.setElevation(0.0f);
                Animation categoryScaleOut = AnimationUtils.loadAnimation(((CategoryViewHolder) this.target).itemView.getContext(), R.anim.home_item_scale_out);
                ((CategoryViewHolder) this.target).itemView.startAnimation(categoryScaleOut);
                categoryScaleOut.setFillAfter(true);
                return;
            case 2:
                if (hasFocus) {
                    // FocusAnimationTask gets this listener with 0 on focus gain or 1 on loss, and
                    // is posted 500 ms later on a Handler bound to the current thread's looper.
                    new Handler().postDelayed(new FocusAnimationTask(this, 0), 500);
                    return;
                } else {
                    new Handler().postDelayed(new FocusAnimationTask(this, 1), 500);
                    return;
                }
            default:
                if (hasFocus) {
                    ((SeasonViewHolder) this.target).itemView.setElevation(1.0f);
                    // Season items use the item_anim animations, while modes 0 and 1 use the
                    // home_item ones.
                    Animation seasonScaleIn = AnimationUtils.loadAnimation(((SeasonViewHolder) this.target).itemView.getContext(), R.anim.item_anim_scale_in);
                    ((SeasonViewHolder) this.target).itemView.startAnimation(seasonScaleIn);
                    seasonScaleIn.setFillAfter(true);
                    return;
                }
                ((SeasonViewHolder) this.target).itemView.setElevation(0.0f);
                Animation seasonScaleOut = AnimationUtils.loadAnimation(((SeasonViewHolder) this.target).itemView.getContext(), R.anim.item_anim_scale_out);
                ((SeasonViewHolder) this.target).itemView.startAnimation(seasonScaleOut);
                seasonScaleOut.setFillAfter(true);
                return;
        }
    }
}
