/*
 * RecyclerView holder for a season row. It reports clicks straight to a SeasonPlayerActivity and
 * then plays a scale-in animation on the clicked view, keeping its end state.
 */
package app.list;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalriNor.Pro.R;
import com.GalriNor.Pro.SeasonPlayerActivity;

public final class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public TextView indexView;
   public TextView nameView;
   /**
    * Set by MixedListAdapter when the holder is created; onClick needs it to be non-null.
    */
   public SeasonPlayerActivity listener;

   public SeasonViewHolder(View view) {
      super(view);
   }

   public final void onClick(View view) {
      // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item has no current
      // adapter position, and that value is passed on unchanged.
      this.listener.OnRecyclerClick(this.getAdapterPosition());
      Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_anim_scale_in);
      view.startAnimation(animation);
      animation.setFillAfter(true);
   }
}
