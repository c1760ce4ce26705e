/*
 * Binds a list of Category objects into ListView rows, each with a position number, a name and a
 * logo image fetched by Glide from a base URL built once in the constructor. getView reuses a
 * recycled row when it already carries a CategoryTag, and otherwise inflates a new row and caches
 * its child views in a fresh tag, so findViewById runs only once per row view. Rows whose id is 0
 * get a blank number and one fixed image path instead of the per-id logo.
 */
package app.list;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.GalriNor.Pro.PlayerActivity;
import com.GalriNor.Pro.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.Category;

/**
 * ListView adapter for Category groups that shows a name, a number and a logo loaded with
 * Glide.
 */
public final class CategoryListAdapter extends BaseAdapter {
    /**
     * Server root used as the prefix for every logo path; it is final, so it stays fixed for the
     * adapter's life.
     */
    public final String baseUrl;
    public final ArrayList items;
    public final LayoutInflater inflater;

    public CategoryListAdapter(PlayerActivity ctx, ArrayList items) {
        super();
        // The base URL comes from two Base64 decodes: the first yields a string whose first 10
        // characters are dropped, and the rest is decoded again into the URL text.
        byte[] b1 = Base64.decode("bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU", Base64.DEFAULT);
        byte[] b2 = Base64.decode((new String(b1)).substring(10), 0);
        this.baseUrl = new String(b2);

        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
    }

    public final int getCount() {
        // An absent list counts as empty, so the ListView shows no rows.
        return this.items != null ? this.items.size() : 0;
    }

    public final Object getItem(int position) {
        return this.items != null ? ((Category)this.items.get(position)) : null;
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(int position, View v, ViewGroup parent) {
        Category category=null;
        CategoryTag tag;
        // A non-null tag marks a view this adapter built before, so its cached child views can be
        // reused; a view with no tag is replaced by a new inflation.
        if (v != null && v.getTag() != null) {
            tag = (CategoryTag)v.getTag();
        } else {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            v = inflater.inflate(R.layout.list_item_category, null);
            tag = new CategoryTag();
            tag.positionView = v.findViewById(R.id.tv_category_position);
            tag.nameView = v.findViewById(R.id.tv_category_name);
            tag.iconView = v.findViewById(R.id.tv_category_icon);
            v.setTag(tag);
        }

        if (this.items != null)  category = (Category)this.items.get(position);

        if (category.id != 0) {
            // Numbering is one-based by position, e.g. the third row shows 3 whatever its id.
            tag.positionView.setText(String.valueOf(position + 1));
            ImageView imgView = tag.iconView;
            // The logo URL ends with the id, so the number shown and the logo come from
            // different values.
            Glide.with(imgView).load(this.baseUrl+"/logo/cat/"+category.id+"").into(imgView);
        } else {
            tag.positionView.setText("");
            ImageView imgView = tag.iconView;
            // Every id 0 row loads the same fixed image path under the base URL.
            Glide.with(imgView).load(this.baseUrl+"/file/00000.png").into(imgView);

        }

        tag.nameView.setText(category.name);
        return v;
    }
}
