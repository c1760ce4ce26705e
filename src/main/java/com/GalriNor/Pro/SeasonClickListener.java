/*
 * Handles two buttons on the series player screen. Mode 0 acts as back, and any other mode toggles
 * the current series, AppState.seriesId, in the activity's favourites. The button's label holds
 * the state: if it reads the "add" string, an entry with the series id and the shown title is
 * appended. Otherwise the first entry with a matching id is removed. The label is switched to
 * match in either case, and the whole list is then written as JSON under "series_fav_list".
 */
package com.GalriNor.Pro;

import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;

import com.google.gson.Gson;
import model.FavoriteEntry;
import model.AppState;

public final class SeasonClickListener implements View.OnClickListener {
    public final int action;
    public final SeasonPlayerActivity activity;

    public SeasonClickListener(SeasonPlayerActivity seasonPlayerActivity, int mode) {
        action = mode;
        activity = seasonPlayerActivity;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                Resources resources = activity.getResources();

                // contentEquals compares the label's characters, so this works whatever
                // CharSequence type getText returns.
                if (resources.getString(R.string.addfav).contentEquals(activity.favoriteButton.getText())) {
                    // The list is created on first use when no favourites were loaded.
                    if (activity.favorites == null) {
                        activity.favorites = new ArrayList<>();
                    }

                    FavoriteEntry fav = new FavoriteEntry();
                    fav.id = AppState.seriesId;
                    fav.name = String.valueOf(activity.titleText.getText());
                    activity.favorites.add(fav);
                    activity.favoriteButton.setText(resources.getString(R.string.dellfav));
                } else if (activity.favorites != null && !activity.favorites.isEmpty()) {
                    for (int i = 0; i < activity.favorites.size(); i++) {
                        if (activity.favorites.get(i).id == AppState.seriesId) {
                            activity.favorites.remove(i);
                            activity.favoriteButton.setText(resources.getString(R.string.addfav));
                            break;
                        }
                    }
                }

                // The list is saved after either branch, so it is rewritten even when nothing
                // changed.
                final Gson gson = new Gson();
                String favString = gson.toJson(activity.favorites);
                AppState.editor.putString("series_fav_list", favString);
                AppState.editor.apply();
                break;
        }
    }
}
