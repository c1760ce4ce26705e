/*
 * Loads the movie category list from the server in the background and rebuilds the shared
 * AppState.movieGroups list from it. onPreExecute shows the loading layout. doInBackground puts a
 * fixed "Replay Films" entry with id 0 first, then adds one entry per JSON object, and returns
 * whether parsing succeeded. onPostExecute then opens VodPlayerActivity and finishes the settings
 * screen.
 */
package com.GalriNor.Pro;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import model.Category;
import model.AppState;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryLoadTask extends AsyncTask {
    public int index;
    public JSONArray categories;
    public Category category;
    public final SettingActivity activity;
    public JSONObject categoryJson;

    public CategoryLoadTask(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    @Override
    public void onPreExecute() {
        activity.loginLoadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Object doInBackground(final Object[] params) {
        // The request carries the session hash from AppState; the reply must be a JSON array.
        String cats = HttpHelper.get(activity.baseUrl + "/android/movie?action=categories&hash=" + AppState.hash);

        try {
            // If the reply is not a valid array, this throws before the shared list is cleared, so
            // the old groups stay in place.
            categories = new JSONArray(cats);
            // Once the list is cleared, a failure on a later element leaves only the entries added
            // before it.
            AppState.movieGroups.clear();

            category = new Category();
            category.type = 1;
            category.id = 0;
            category.name = "Replay Films";
            AppState.movieGroups.add(category);

            // Each element needs an int "id" and a string "nm"; a missing key throws, and the task
            // returns false.
            for (index = 0; index < categories.length(); index++) {
                category = new Category();
                categoryJson = categories.getJSONObject(index);
                category.type = 1;
                category.id = categoryJson.getInt("id");
                category.name = categoryJson.getString("nm");
                AppState.movieGroups.add(category);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // On failure the loading indicator is hidden and the screen stays open.
        if ((boolean) result) {
            // If starting the activity throws, the exception is dropped and the loading layout
            // stays as it is.
            try {
                Intent vodIntent = new Intent(activity, VodPlayerActivity.class);
                activity.startActivity(vodIntent);
                activity.finish();
            } catch (final Exception ignored) {
            }
        } else {
            activity.loginLoadLayout.setVisibility(View.GONE);
        }
    }
}
