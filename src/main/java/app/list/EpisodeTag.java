/*
 * Caches the number and name views of an episode row for reuse in ChannelEpisodeAdapter mode 1.
 */
package app.list;

import android.widget.TextView;

public final class EpisodeTag {
   public TextView nameView;
   public TextView positionView;
}
