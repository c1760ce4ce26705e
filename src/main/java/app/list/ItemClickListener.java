/*
 * Callback through which vod rows report a tap, a D-pad action or a click, using the row's
 * position.
 */
package app.list;

public interface ItemClickListener {
   void OnRecyclerClick(int position);
}
