/*
 * Fills SeasonPlayerActivity's series detail view in two chained background stages, with mode
 * picking the stage. A nonzero mode fetches the series record from the activity's server, fills
 * the text fields, poster and title, then starts a mode 0 task. Mode 0 searches the movie database
 * by that title, shows its vote average and backdrop, stores its id, and starts EpgCastTask.
 * doInBackground keeps the first JSON result in info and returns a Boolean, and onPostExecute
 * reads info on the UI thread; it does nothing more on false or when a JSON key is missing.
 */
package com.GalriNor.Pro;

import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import model.AppState;

public final class SeriesInfoTask
extends AsyncTask {
    /**
     * Written in doInBackground and read in onPostExecute only after the Boolean result reports
     * that it was set.
     */
    public JSONObject info;
    // 0: looks the title up on TMDB, otherwise loads the series info from the server
    public final int mode;
    public final SeasonPlayerActivity activity;

    public SeriesInfoTask(SeasonPlayerActivity seasonPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = seasonPlayerActivity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (this.mode != 0) {
            JSONArray results;
            String url = this.activity.baseUrl + "/android/serie?action=infoSerie&id=" + AppState.seriesId + "&hash=" + AppState.hash;
            String response = HttpHelper.get(url);
            try {
                // The server's answer is parsed as a JSON array and only its first object is kept;
                // any exception, including an empty array, makes the task report false.
                results = new JSONArray(response);
                this.info = results.getJSONObject(0);
            }
            catch (Exception exception) {
                return false;
            }
            return true;
        }
        // The title is URL-encoded, so spaces or reserved characters in it stay part of the query.
        String url = "http://api.themoviedb.org/3/search/tv?api_key=YOUR_TMDB_API_KEY&query=" + Uri.encode(String.valueOf(this.activity.titleText.getText()));
        String response = HttpHelper.get(url);
        try {
            JSONObject searchResult = new JSONObject(response);
            // Only the top search hit is used; an empty results array throws and the task reports
            // false.
            this.info = searchResult.getJSONArray("results").getJSONObject(0);
        }
        catch (Exception exception) {
            return false;
        }
        return true;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (this.mode != 0) {
            // A false result leaves every field untouched and starts no further lookup.
            if (!((Boolean)result).booleanValue()) return;
            try {
                this.activity.genreText.setText(this.info.getString("genre"));
                this.activity.actorsText.setText(this.info.getString("cast"));
                this.activity.dateText.setText(this.info.getString("date"));
                this.activity.directorText.setText(this.info.getString("director"));
                this.activity.descriptionText.setText(this.info.getString("plot"));
                // This rating is overwritten with vote_average once the movie-database stage
                // succeeds.
                this.activity.rateText.setText("8.3/10");
                Glide.with(this.activity.detailImage).load("").into(this.activity.detailImage);
                Glide.with(this.activity.detailImage).load(this.info.getString("cover")).into(this.activity.detailImage);
                this.activity.titleText.setText(this.info.getString("nm"));
                // The movie-database lookup searches by this title, so it starts once the title is set.
                new SeriesInfoTask(this.activity, 0).execute();
                return;
            }
            catch (Exception exception) {
                return;
            }
        }
        if (!((Boolean)result).booleanValue()) return;
        try {
            this.activity.rateText.setText(this.info.getString("vote_average") + "/10");
            // backdrop_path is appended to a fixed image-size path; if that key is missing the
            // backdrop load and EpgCastTask are both skipped, but rating and tmdbId are already
            // set.
            this.activity.tmdbId = this.info.getString("id");
            Glide.with(this.activity.backdropImage).load("https://image.tmdb.org/t/p/w1920_and_h800_multi_faces" + this.info.getString("backdrop_path")).into(this.activity.backdropImage);
            new EpgCastTask(this.activity, 1).execute(new String[0]);
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
