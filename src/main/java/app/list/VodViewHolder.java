/*
 * Holds a vod row's views, including text and delete areas that other listeners toggle. It reports
 * clicks to its activity as an ItemClickListener and then plays a kept scale-in animation.
 */
package app.list;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.GalriNor.Pro.R;

public final class VodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   /**
    * Shown by a long press in replay mode, and hidden by touch or key release.
    */
   public LinearLayout delLayout;
   public ImageView iconView;
   public  TextView indexView;
   public TextView nameView;
   /**
    * Shown when the row gains focus, and hidden on focus loss or a replay long press.
    */
   public LinearLayout txtLayout;
   /**
    * Set by VodAdapter; onClick casts it, so it must implement ItemClickListener.
    */
   public AppCompatActivity activity;

   public VodViewHolder(View view) {
      super(view);
   }

   public final void onClick(View view) {
      ((ItemClickListener)this.activity).OnRecyclerClick(this.getAdapterPosition());
      Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_anim_scale_in);
      view.startAnimation(animation);
      animation.setFillAfter(true);
   }
}
