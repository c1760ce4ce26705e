/*
 * Callback for reporting a season row click by its adapter position.
 */
package app.list;

public interface SeasonClickListener {
   void OnRecyclerClick(int position);
}
