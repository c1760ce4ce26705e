package app.list;

import android.view.MotionEvent;
import android.view.View;

import model.AppState;

/**
 * On touch release, hides the row's delete area and reports the bound position as clicked, unless
 * AppState.clicking shows a report already in progress.
 */
public final class VodTouchListener implements View.OnTouchListener {
   public final VodAdapter adapter;
   public final VodViewHolder holder;
   /**
    * Fixed when VodAdapter binds the row.
    */
   public final int position;

   public VodTouchListener(VodAdapter adapter, VodViewHolder holder, int position) {
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
         if (!AppState.clicking) {
            AppState.clicking = true;
            this.holder.delLayout.setVisibility(View.GONE);
            ((ItemClickListener)this.adapter.listener).OnRecyclerClick(this.position);
            AppState.clicking = false;
         }
      }

      // Returning false leaves the event to the view, whose own click listener still runs.
      return false;
   }
}
