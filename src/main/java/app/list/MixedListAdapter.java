/*
 * RecyclerView adapter with two fixed modes chosen by the constructor: mode 0 creates
 * CategoryViewHolder rows and mode 1 creates SeasonViewHolder rows. Binding casts the holder to
 * the type that creation made for the same mode. Both modes show the item's id as the number,
 * blank for id 0, and attach a FocusAnimationListener with a mode-specific code. Season rows also
 * get a SeasonTouchListener that holds this adapter and the bound position. Click handling lives
 * in the holders, which receive the stored listener activity when they are created.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.GalriNor.Pro.FocusAnimationListener;
import com.GalriNor.Pro.R;
import com.GalriNor.Pro.SeasonPlayerActivity;
import com.GalriNor.Pro.SeasonTouchListener;

import java.util.ArrayList;

import model.Category;
import com.GalriNor.Pro.Channel;

/**
 * One adapter class for two row types: mode 0 binds Category groups, and mode 1 binds
 * Channel seasons.
 */
public final class MixedListAdapter extends RecyclerView.Adapter {
    /**
     * Unlike mode this field is reassignable, and the count and binding read whatever list it
     * holds at that moment.
     */
    public ArrayList items;
    public final int mode;
    public AppCompatActivity listener;

    /**
     * Season mode expects a list of Channel seasons and a listener that is a SeasonPlayerActivity.
     */
    public MixedListAdapter(ArrayList items, AppCompatActivity listener) {
        super();
        this.mode = 1;
        this.items = items;
        this.listener = listener;
    }


    /**
     * Category mode expects a list of Category and a listener that is also an
     * AppCompatActivity.
     */
    public MixedListAdapter(AppCompatActivity activity, ArrayList items, VodClickListener vodClickListener) {
        super();
        this.mode = 0;
        this.items = items;
        LayoutInflater.from(activity);
        // The click listener is stored as an activity, so it must be an AppCompatActivity as well
        // as a VodClickListener, or this cast throws.
        this.listener = (AppCompatActivity)vodClickListener;
    }


    public final int getItemCount() {
        // Both modes give the same count; a null list yields zero items.
        switch(this.mode) {
            case 0:
                return this.items != null ? this.items.size() : 0;

            default:
                return this.items != null ? this.items.size() : 0;
        }

    }

    public final long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when it moves.
        switch(this.mode) {
            case 0:
                return (long)position;

            default:
                return (long)position;
        }
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category category;
        Channel item;
        switch(this.mode) {

            case 0:
                if (this.items != null) {
                    category = (Category)this.items.get(position);
                } else {
                    category = null;
                }

                // An id of 0 shows no position number.
                if (category.id != 0) {
                    ((CategoryViewHolder)holder).positionView.setText(String.valueOf(category.id));
                } else {
                    ((CategoryViewHolder)holder).positionView.setText("");
                }

                ((CategoryViewHolder)holder).nameView.setText(category.name);
                // The category holder is passed with code 1; season rows pass 3 and VodAdapter
                // passes 2.
                holder.itemView.setOnFocusChangeListener(new FocusAnimationListener(1, (CategoryViewHolder)holder));
                break;

            default:
                if (this.items != null) {
                    item = (Channel)this.items.get(position);
                } else {
                    item = null;
                }

                // An id of 0 shows no index number.
                if (item.id != 0) {
                    ((SeasonViewHolder)holder).indexView.setText(String.valueOf(item.id));
                } else {
                    ((SeasonViewHolder)holder).indexView.setText("");
                }

                ((SeasonViewHolder)holder).nameView.setText(item.name);
                // The touch listener captures the position at bind time.
                holder.itemView.setOnTouchListener(new SeasonTouchListener(this, position));
                holder.itemView.setOnFocusChangeListener(new FocusAnimationListener(3, (SeasonViewHolder)holder));
        }

    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch(this.mode) {
            case 0:
                // Inflating with the parent but attachToRoot false applies the row's XML layout
                // params and leaves attachment to the RecyclerView.
                View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cat_vod, parent, false);
                CategoryViewHolder categoryHolder = new CategoryViewHolder(categoryView);
                categoryHolder.positionView = categoryView.findViewById(R.id.vod_category_position);
                categoryHolder.nameView = categoryView.findViewById(R.id.vod_category_name);
                // The holder gets the same activity for clicks; CategoryViewHolder later casts it
                // to VodClickListener.
                categoryHolder.listener = this.listener;
                categoryView.setOnClickListener(categoryHolder);
                holder = categoryHolder;
                break;

            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_item_recycle, parent, false);
                SeasonViewHolder seasonHolder = new SeasonViewHolder(view);
                seasonHolder.indexView = view.findViewById(R.id.vod_idx);
                seasonHolder.nameView = view.findViewById(R.id.vod_name);
                // In season mode the listener must be a SeasonPlayerActivity, or this cast throws
                // when the first row is created.
                seasonHolder.listener = (SeasonPlayerActivity)this.listener;
                view.setOnClickListener(seasonHolder);
                holder = seasonHolder;
        }

        return holder;
    }
}
