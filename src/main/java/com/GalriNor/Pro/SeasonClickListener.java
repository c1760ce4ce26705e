package com.GalriNor.Pro;

import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;

import json.JsonHelper;
import model.FavoriteEntry;
import model.AppState;

/**
 * Mode 0 goes back; any other mode toggles the current series in the favourites, chosen by the
 * button's label.
 */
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
                SeasonPlayerActivity player = activity;
                Resources resources = player.getResources();

                if (resources.getString(R.string.addfav).contentEquals(player.favoriteButton.getText())) {
                    // The list is created on first add so it can be stored.
                    if (player.favorites == null) {
                        player.favorites = new ArrayList<>();
                    }

                    FavoriteEntry fav = new FavoriteEntry();
                    fav.id = AppState.seriesId;
                    fav.name = String.valueOf(player.titleText.getText());
                    player.favorites.add(fav);
                    player.favoriteButton.setText(resources.getString(R.string.dellfav));
                } else if (player.favorites != null && !player.favorites.isEmpty()) {
                    for (int i = 0; i < player.favorites.size(); i++) {
                        // Only the first entry with the current id is removed.
                        if (((FavoriteEntry) player.favorites.get(i)).id == AppState.seriesId) {
                            player.favorites.remove(i);
                            player.favoriteButton.setText(resources.getString(R.string.addfav));
                            break;
                        }
                    }
                }

                final JsonHelper jsonHelper = new JsonHelper();
                // The list is saved after every click, even if nothing changed; favorites may
                // still be null here.
                String favString = jsonHelper.toJson(player.favorites);
                AppState.editor.putString("series_fav_list", favString);
                AppState.editor.apply();
                break;
        }
    }
}
