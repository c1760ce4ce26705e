/*
 * Holds the three child views of a category row, so getView can reuse them from the row's tag
 * without looking them up again.
 */
package app.list;

import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryTag {
   public ImageView iconView;
   public TextView nameView;
   public TextView positionView;
}
