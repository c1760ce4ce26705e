/*
 * Callback through which category rows report a click with the adapter position.
 */
package app.list;

public interface VodClickListener {
    void OnRecyclerVodClick(int position);
}
