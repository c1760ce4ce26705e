/*
 * Applies a focus-change effect to a VodViewHolder, reached through its listener's target field.
 * Mode 0 raises the item, scales it in and reveals its text block. Any other mode hides the text,
 * lowers the item and scales it out. Both paths keep the animation's end state, so the item stays
 * scaled until the opposite animation runs.
 */
package app.list;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.GalriNor.Pro.FocusAnimationListener;
import com.GalriNor.Pro.R;

public final class FocusAnimationTask implements Runnable {
   /**
    * Its target must be a VodViewHolder, since run casts it without checking.
    */
   public final FocusAnimationListener listener;

   // 0 plays the focus-gained animation, anything else the focus-lost one
   public final int mode;

   public FocusAnimationTask(FocusAnimationListener listener, int mode) {
      this.mode = mode;
      this.listener = listener;
   }

   public final void run() {
      switch(this.mode) {
      case 0:
         FocusAnimationListener focusListener = this.listener;
         ((VodViewHolder)focusListener.target).itemView.setElevation(1.0F);
         Animation scaleIn = AnimationUtils.loadAnimation(((VodViewHolder)focusListener.target).itemView.getContext(), R.anim.item_anim_scale_in);
         ((VodViewHolder)focusListener.target).itemView.startAnimation(scaleIn);
         scaleIn.setFillAfter(true);
         ((VodViewHolder)focusListener.target).txtLayout.setVisibility(View.VISIBLE);
         break;
      default:
         FocusAnimationListener blurListener = this.listener;
         ((VodViewHolder)blurListener.target).txtLayout.setVisibility(View.GONE);
         ((VodViewHolder)blurListener.target).itemView.setElevation(0.0F);
         Animation scaleOut = AnimationUtils.loadAnimation(((VodViewHolder)blurListener.target).itemView.getContext(), R.anim.item_anim_scale_out);
         ((VodViewHolder)blurListener.target).itemView.startAnimation(scaleOut);
         scaleOut.setFillAfter(true);
         break;
      }
   }
}
