/*
 * Caches the six child views of a channel row, so ChannelEpisodeAdapter can rebind a recycled row
 * without repeated lookups.
 */
package app.list;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChannelTag {
   public ImageView favIcon;
   public LinearLayout favLayout;
   public TextView indexView;
   public TextView infoView;
   public TextView nameView;
   public ProgressBar progressBar;
}
