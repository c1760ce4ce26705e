/*
 * Loads the stream list of the movie group at categoryIndex and shows it in VodPlayerActivity.
 * onPreExecute empties movieItems, and doInBackground only fetches the response body.
 * onPostExecute parses it on the UI thread, refreshes movieItemsCopy and the list, and clears the
 * detail fields and poster. It then selects an entry.
 */
package com.GalriNor.Pro;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import model.AppState;
import com.GalriNor.Pro.Channel;

public final class VodStreamTask extends AsyncTask<String, Void, Boolean> {

    public Channel currentItem;
    public JSONArray streams;
    public JSONObject currentObject;
    public int index;
    public String responseBody;
    public final VodPlayerActivity activity;

    public VodStreamTask(VodPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(String... strings) {
        // This returns true whatever the request gives; success is judged only by the later
        // parsing.
        responseBody = HttpHelper.get(this.activity.baseUrl + "/android/movie?action=streams&pid=" + AppState.movieGroups.get(this.activity.categoryIndex).id + "&hash=" + AppState.hash);
        return true;
    }

    @Override
    public void onPreExecute() {
        // The list is emptied before loading starts; if parsing fails it stays empty or partial.
        this.activity.movieItems.clear();
    }

    @Override
    public void onPostExecute(Boolean result) {

        try {
            // The expected shape is a JSON array whose first object holds a "list" array of
            // entries with id and nm. Any mismatch stops the loop and keeps the items added so
            // far.
            streams = new JSONArray(responseBody).getJSONObject(0).getJSONArray("list");

            for (index = 0; index < streams.length(); index++) {
                currentItem = new Channel();
                currentObject = streams.getJSONObject(index);
                currentItem.id = currentObject.getInt("id");
                currentItem.name = currentObject.getString("nm");
                this.activity.movieItems.add(currentItem);
            }

        } catch (Exception e) {
        }
        // The copy is the source the search filters from, so it follows the list even after a
        // failed parse.
        this.activity.movieItemsCopy.clear();
        this.activity.movieItemsCopy.addAll(this.activity.movieItems);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, this.activity.getResources().getIdentifier("layout_animation_from_right", "anim", this.activity.getPackageName()));
        this.activity.movieRecycler.setLayoutAnimation(controller);
        this.activity.movieAdapter.notifyDataSetChanged();
        this.activity.movieRecycler.scheduleLayoutAnimation();

        // The detail texts are blanked so none of the previous movie's details remain after the
        // list changes.
        this.activity.genreText.setText("");
        this.activity.actorsText.setText("");
        this.activity.dateText.setText("");
        this.activity.directorText.setText("");
        this.activity.movieNameText.setText("");
        this.activity.descText.setText("");
        this.activity.rateText.setText("");
        this.activity.onmText.setText("");
        Glide.with(this.activity.posterImage).load("").into(this.activity.posterImage);

        // OnRecyclerClick runs with the previously stored selectedIndex, which is then reset to 0
        // for the next load.
        this.activity.OnRecyclerClick(this.activity.selectedIndex);
        this.activity.selectedIndex = 0;
    }
}
