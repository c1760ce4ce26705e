/*
 * One ListView adapter with two row layouts, fixed by which constructor runs: mode 0 for channel
 * rows and mode 1 for episode rows. getCount, getItem and getItemId behave the same in both modes
 * apart from the cast in getItem, while getView picks the layout, tag class and binding by mode.
 * Channel rows also read the shared AppState.dialogMode to decide whether and how the favourite
 * icon shows. They also compute a progress bar from the current programme's start and end times
 * measured against the wall clock.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.GalriNor.Pro.PlayerActivity;
import com.GalriNor.Pro.R;
import com.GalriNor.Pro.SeasonPlayerActivity;

import java.util.ArrayList;

import model.AppState;
import model.Category;
import com.GalriNor.Pro.Channel;

/**
 * Mode 0 binds Channel rows for PlayerActivity, and mode 1 binds Category episodes for
 * SeasonPlayerActivity.
 */
public final class ChannelEpisodeAdapter extends BaseAdapter {
    public final ArrayList items;
    public final LayoutInflater inflater;
    /**
     * 1 when built for a SeasonPlayerActivity, 0 for a PlayerActivity; being final, it never
     * changes after construction.
     */
    public final int mode;

    public ChannelEpisodeAdapter(SeasonPlayerActivity ctx, ArrayList items) {
        this.mode = 1;
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
    }

    public ChannelEpisodeAdapter(PlayerActivity ctx, ArrayList items) {
        this.mode = 0;
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
    }

    public final int getCount() {
        // Both branches return the same count; a null list yields zero rows.
        switch (mode) {
            case 0:
                return this.items != null?this.items.size():0;
            default:
                return this.items != null?this.items.size():0;
        }
    }

    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                // The cast depends on mode: Channel here, Category in the default branch, so a
                // list holding the other type throws ClassCastException.
                return this.items != null?(Channel)this.items.get(position):null;
            default:
                return this.items != null?(Category)this.items.get(position):null;
        }
    }

    public final long getItemId(int position) {
        switch (mode) {
            case 0:
                return (long)position;
            default:
                return (long)position;
        }
    }

    public final View getView(int position, View v, ViewGroup parent) {
        Channel channel=null;
        EpisodeTag episodeTag;
        ChannelTag tag;
        Category episode=null;

        switch (mode) {
            case 0:

                // A tagged recycled view already holds a ChannelTag with its child views, so it is
                // rebound instead of inflated.
                if (v != null && v.getTag() != null) {
                    tag = (ChannelTag)v.getTag();
                } else {
                    v = this.inflater.inflate(R.layout.list_item_channel, null);
                    tag = new ChannelTag();
                    tag.indexView = v.findViewById(R.id.tv_channel_index);
                    tag.nameView = v.findViewById(R.id.tv_channel_name);
                    tag.infoView = v.findViewById(R.id.tv_channel_info);
                    tag.progressBar = v.findViewById(R.id.tv_channel_progress);
                    tag.favLayout = v.findViewById(R.id.ln_fav);
                    tag.favIcon = v.findViewById(R.id.img_fav);
                    v.setTag(tag);
                }

                if (this.items != null) {
                    channel = (Channel)this.items.get(position);
                }

                // The index shows position plus one, not channel.id, and is blank when id is 0.
                if (channel.id != 0) {
                    tag.indexView.setText(String.valueOf(position + 1));
                } else {
                    tag.indexView.setText("");
                }

                tag.nameView.setText(channel.name);
                tag.infoView.setText(channel.currentTitle);

                //Add fav action
                int favMode = AppState.dialogMode;
                LinearLayout favLayout = tag.favLayout;
                ImageView favIcon = tag.favIcon;

                // In favMode 1 the row shows favourite star icons, chosen by channel.favorite.
                if (favMode == 1) {
                    favLayout.setVisibility(View.VISIBLE);

                    if (channel.favorite == 0) {
                        favIcon.setBackgroundResource(R.drawable.favorite_des);
                    } else {
                        favIcon.setBackgroundResource(R.drawable.favorite_sel);
                    }
                }

                //Add fav action
                if (AppState.dialogMode == 2 || AppState.dialogMode == 3) {
                    // In modes 2 and 3 the same favorite flag picks select_out for 0 and select_in
                    // for any other value.
                    favLayout.setVisibility(View.VISIBLE);

                    if (channel.favorite == 0) {
                        favIcon.setBackgroundResource(R.drawable.select_out);
                    } else {
                        favIcon.setBackgroundResource(R.drawable.select_in);
                    }
                }

                if (AppState.dialogMode == 0) {
                    // This also resets a recycled row that an earlier bind in another mode made
                    // visible.
                    favLayout.setVisibility(View.GONE);
                }

                ProgressBar progressbar = tag.progressBar;
                long epc_start = channel.currentStart;

                // Times are compared in seconds, the unit of the wall-clock value below; a start
                // of 0 or less means there is no programme data, so the bar is zeroed and hidden.
                if (epc_start > 0) {
                    progressbar.setVisibility(View.VISIBLE);
                    long time_current = System.currentTimeMillis() / 1000;// s
                    long time_total = channel.currentEnd - channel.currentStart;
                    if (time_total > 0) {
                        // Percent elapsed, e.g. start 1000, end 4600 and now 2800 give (1800 *
                        // 100) / 3600 = 50.
                        long progress = ((time_current - epc_start) * 100) / time_total;
                        progressbar.setProgress((int) progress);
                    } else { //invalid data even though
                        // A zero or negative duration would divide by zero or give a nonsense
                        // percentage, so the bar shows 0 instead.
                        progressbar.setProgress(0);
                    }
                } else {
                    progressbar.setProgress(0);
                    // INVISIBLE, unlike GONE, keeps the bar's space in the layout.
                    progressbar.setVisibility(View.INVISIBLE);
                }

                return v;


            default:

                // As in channel mode, a tagged recycled view is reused with its cached EpisodeTag.
                if (v != null && v.getTag() != null) {
                    episodeTag = (EpisodeTag)v.getTag();
                } else {
                    v = inflater.inflate(R.layout.list_item_episode, null);
                    episodeTag = new EpisodeTag();
                    episodeTag.positionView = v.findViewById(R.id.tv_ep_position);
                    episodeTag.nameView = v.findViewById(R.id.tv_ep_name);
                    v.setTag(episodeTag);
                }
                if (this.items != null) {
                    episode = (Category)this.items.get(position);
                }

                // The shown number is episode, but it is blank when id is 0.
                if (episode.id != 0) {
                    // The number is the episode field, not the position, e.g. a list starting at
                    // episode 5 shows 5 in its first row.
                    episodeTag.positionView.setText(String.valueOf(episode.episode));
                } else {
                    episodeTag.positionView.setText("");
                }

                episodeTag.nameView.setText(episode.name);
                return v;
        }
    }
}
