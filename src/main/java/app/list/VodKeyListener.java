/*
 * Handles keys for a vod row, acting only on key release: it hides the row's delete area first.
 * Left and right report the row as clicked under the shared AppState.clicking guard. Up reports it
 * only when no other report is in progress.
 */
package app.list;

import android.view.KeyEvent;
import android.view.View;

import model.AppState;

public final class VodKeyListener implements View.OnKeyListener {
   public final VodAdapter adapter;
   public final VodViewHolder holder;
   public final int position;

   public VodKeyListener(VodAdapter adapter, VodViewHolder holder, int position) {
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
   }

   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
         this.holder.delLayout.setVisibility(View.GONE);
         if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
               // The flag is raised around the callback, so any report made while it runs is
               // skipped, and then cleared.
               if (!AppState.clicking) {
                  AppState.clicking = true;
                  ((ItemClickListener)adapter.listener).OnRecyclerClick(position);
                  AppState.clicking = false;
               }

               return false;
            }
         } else if (!AppState.clicking) {
            ((ItemClickListener)adapter.listener).OnRecyclerClick(position);
         }
      }

      // Returning false in every case leaves the key to the view's default handling, even after a
      // click was reported.
      return false;
   }
}
