package com.GalriNor.Pro;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.bumptech.glide.c_2;

import com.GalriNor.Pro.Category;
import model.Globals;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads movie categories into the shared list, then opens the VOD player on success.
 */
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
        activity.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public Object doInBackground(final Object[] params) {
        String cats = c_2.t(activity.baseUrl + "/android/movie?action=categories&hash=" + Globals.hash);

        try {
            categories = new JSONArray(cats);
            // The shared list is cleared only after the response parses as an array, so a bad
            // response keeps the old list; a failure midway leaves it partly filled.
            Globals.categoryList.clear();

            // A fixed first entry with id 0 always precedes the server's categories.
            category = new Category();
            category.type = 1;
            category.id = 0;
            category.name = "Replay Films";
            Globals.categoryList.add(category);

            for (index = 0; index < categories.length(); index++) {
                category = new Category();
                categoryJson = categories.getJSONObject(index);
                category.type = 1;
                category.id = categoryJson.getInt("id");
                category.name = categoryJson.getString("nm");
                Globals.categoryList.add(category);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPostExecute(final Object result) {
        // On failure the loading indicator stays visible and the screen stays open.
        if ((boolean) result) {
            try {
                Intent vodIntent = new Intent(activity, VodPlayerActivity.class);
                activity.startActivity(vodIntent);
                activity.finish();
            } catch (final Exception ignored) {
            }
        }
    }
}
