/*
 * A long press on a vod row, when AppState.replaySelected is true, switches the shared state into
 * replay delete mode and swaps the row's text block for its delete block.
 */
package app.list;

import android.view.View;

import model.AppState;

public final class VodLongClickListener implements View.OnLongClickListener {
   public final VodViewHolder holder;

   public VodLongClickListener(VodViewHolder holder) {
      this.holder = holder;
   }

   public final boolean onLongClick(View view) {
      if (AppState.replaySelected) {
         AppState.replayDeleteMode = true;
         holder.txtLayout.setVisibility(View.GONE);
         holder.delLayout.setVisibility(View.VISIBLE);
      }

      // Returning false does not consume the long press, so normal click handling can still follow
      // it.
      return false;
   }
}
