package com.GalriNor.Pro;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.list.CategoryViewHolder;
import app.list.FocusAnimationTask;
import app.list.SeasonViewHolder;

/**
 * Focus scaling for several views; mode picks the target type, and target must be cast to match.
 */
public final class FocusAnimationListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object target;

    public FocusAnimationListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.mode) {
            case 0:
                if (z) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(((SeasonPlayerActivity) this.target).categoryButtonLayout.getContext(), R.anim.home_item_scale_in);
                    ((SeasonPlayerActivity) this.target).categoryButtonLayout.startAnimation(loadAnimation);
                    // Fill after keeps the scaled size once the animation ends instead of snapping
                    // back.
                    loadAnimation.setFillAfter(true);
                    return;
                }
                Animation loadAnimation2 = AnimationUtils.loadAnimation(((SeasonPlayerActivity) this.target).categoryButtonLayout.getContext(), R.anim.home_item_scale_out);
                ((SeasonPlayerActivity) this.target).categoryButtonLayout.startAnimation(loadAnimation2);
                loadAnimation2.setFillAfter(true);
                return;
            case 1:
                if (z) {
                    ((CategoryViewHolder) this.target).itemView.setElevation(1.0f);
                    Animation loadAnimation3 = AnimationUtils.loadAnimation(((CategoryViewHolder) this.target).itemView.getContext(), R.anim.home_item_scale_in);
                    ((CategoryViewHolder) this.target).itemView.startAnimation(loadAnimation3);
                    loadAnimation3.setFillAfter(true);
                    return;
                }
                ((CategoryViewHolder) this.target).itemView.setElevation(0.0f);
                Animation loadAnimation4 = AnimationUtils.loadAnimation(((CategoryViewHolder) this.target).itemView.getContext(), R.anim.home_item_scale_out);
                ((CategoryViewHolder) this.target).itemView.startAnimation(loadAnimation4);
                loadAnimation4.setFillAfter(true);
                return;
            case 2:
                if (z) {
                    // Mode 2 waits 500 ms before handing the focus change to FocusAnimationTask.
                    new Handler().postDelayed(new FocusAnimationTask(this, 0), 500);
                    return;
                } else {
                    new Handler().postDelayed(new FocusAnimationTask(this, 1), 500);
                    return;
                }
            default:
                // Season items use their own scale animations, unlike categories.
                if (z) {
                    ((SeasonViewHolder) this.target).itemView.setElevation(1.0f);
                    Animation loadAnimation5 = AnimationUtils.loadAnimation(((SeasonViewHolder) this.target).itemView.getContext(), R.anim.item_anim_scale_in);
                    ((SeasonViewHolder) this.target).itemView.startAnimation(loadAnimation5);
                    loadAnimation5.setFillAfter(true);
                    return;
                }
                ((SeasonViewHolder) this.target).itemView.setElevation(0.0f);
                Animation loadAnimation6 = AnimationUtils.loadAnimation(((SeasonViewHolder) this.target).itemView.getContext(), R.anim.item_anim_scale_out);
                ((SeasonViewHolder) this.target).itemView.startAnimation(loadAnimation6);
                loadAnimation6.setFillAfter(true);
                return;
        }
    }
}
