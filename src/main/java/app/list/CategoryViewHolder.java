/*
 * RecyclerView holder for a category row. It passes clicks to its listener activity as
 * VodClickListener events and then plays a scale-in animation on the clicked view.
 */
package app.list;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.GalriNor.Pro.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView positionView;
    public TextView nameView;

    /**
     * Set by the adapter after construction; onClick casts it to VodClickListener, so the activity
     * must implement that interface.
     */
    public AppCompatActivity listener;

    public CategoryViewHolder(View view) {
        super(view);
    }

    public final void onClick(View view) {
        ((VodClickListener)this.listener).OnRecyclerVodClick(this.getAdapterPosition());
        // The click is reported before the animation starts, using the adapter position at click
        // time.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_anim_scale_in);
        view.startAnimation(animation);
        // Fill-after keeps the scaled end state once the animation finishes instead of snapping
        // back.
        animation.setFillAfter(true);
    }
}
