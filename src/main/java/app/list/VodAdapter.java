/*
 * RecyclerView adapter for Channel rows in the vod list. Creation inflates one row layout and
 * caches its views in a VodViewHolder. Binding fills in the id and name and loads a logo from the
 * base URL, under a folder picked by the shared AppState.listType. It also attaches long-click,
 * touch, key and focus listeners tied to that holder and position. Touch, key and click paths all
 * report through the listener activity cast to ItemClickListener.
 */
package app.list;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.GalriNor.Pro.FocusAnimationListener;
import com.GalriNor.Pro.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.AppState;
import com.GalriNor.Pro.Channel;

/**
 * RecyclerView adapter for Channel rows; it loads logos chosen by AppState.listType.
 */
public final class VodAdapter extends RecyclerView.Adapter {
    public final AppCompatActivity listener;
    /**
     * Derived as in CategoryListAdapter: two Base64 decodes, with the first 10 characters dropped
     * between them.
     */
    public final String baseUrl;
    public final ArrayList items;

    public VodAdapter(AppCompatActivity ctx, ArrayList items, ItemClickListener itemClickListener) {
        super();
        byte[] b1 = Base64.decode("bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU", Base64.DEFAULT);
        byte[] b2 = Base64.decode((new String(b1)).substring(10), 0);
        this.baseUrl = new String(b2);

        this.items = items;
        LayoutInflater.from(ctx);
        // The listener must be both an AppCompatActivity and an ItemClickListener, because it is
        // stored as one and later cast to the other.
        this.listener = (AppCompatActivity) itemClickListener;
    }

    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodViewHolder itemHolder = (VodViewHolder) holder;
        // There is no null check here; with a null list getItemCount returns 0, so no rows are
        // bound.
        Channel item = (Channel) this.items.get(position);
        if (item.id != 0) {
            // The number shown is the channel id, not the position.
            itemHolder.indexView.setText(String.valueOf((long) item.id));
        } else {
            itemHolder.indexView.setText("");
        }

        itemHolder.nameView.setText(item.name);

        //Logo handler
        int type = AppState.listType;
        String baseLogoUrl = this.baseUrl + "/logo/vod/";
        ImageView iconView = itemHolder.iconView;
        if (type == 0) {
            Glide.with(iconView).load(baseLogoUrl + item.id).into(iconView);
        }

        baseLogoUrl = this.baseUrl + "/logo/cat/";
        if (AppState.listType == 1) {
            Glide.with(iconView).load(baseLogoUrl + item.id).into(iconView);
        }

        // Each bind installs new listener objects that replace the old ones, so they carry this
        // holder and the current position.
        itemHolder.itemView.setOnLongClickListener(new VodLongClickListener(itemHolder));
        itemHolder.itemView.setOnTouchListener(new VodTouchListener(this, itemHolder, position));
        itemHolder.itemView.setOnKeyListener(new VodKeyListener(this, itemHolder, position));
        itemHolder.itemView.setOnFocusChangeListener(new FocusAnimationListener(2,
                itemHolder));

    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recycle, parent, false);
        VodViewHolder viewHolder = new VodViewHolder(view);
        viewHolder.indexView = view.findViewById(R.id.vod_idx);
        viewHolder.nameView = view.findViewById(R.id.vod_name);
        viewHolder.iconView = view.findViewById(R.id.vod_icon);
        viewHolder.txtLayout = (LinearLayout) view.findViewById(R.id.vod_txt_linear);
        viewHolder.delLayout = (LinearLayout) view.findViewById(R.id.vod_del_linear);
        viewHolder.activity = this.listener;
        view.setOnClickListener(viewHolder);
        return viewHolder;
    }
}
