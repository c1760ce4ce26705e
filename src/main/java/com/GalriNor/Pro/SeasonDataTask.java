/*
 * Both requests combine the activity's baseUrl with AppState.seriesId and AppState.hash, and are
 * fetched with HttpHelper.get. doInBackground collects items into loaded and reports false on any
 * parse failure. onPostExecute copies loaded into the activity's list and refreshes its adapter
 * only on success, so the list never shows a partial result.
 */
package com.GalriNor.Pro;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import model.AppState;
import model.Category;
import com.GalriNor.Pro.Channel;

/**
 * Loads either the episode list of one season (mode 0) or the season list of a series (any other
 * mode) on a background thread; the activity's list takes them on the UI thread.
 */
public final class SeasonDataTask extends AsyncTask<String, Void, Boolean> {

    public final int mode;
    public final SeasonPlayerActivity activity;

    public JSONArray jsonArray;
    /**
     * This raw list is filled on the background thread and read only afterwards, in onPostExecute.
     * It holds Category objects in mode 0 and Channel objects otherwise.
     */
    public final ArrayList loaded = new ArrayList();

    public SeasonDataTask(SeasonPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(String... strings) {
        switch (mode) {
            case 0: {
                String responseBody = HttpHelper.get(this.activity.baseUrl + "/android/serie?action=infoEpisode&pid=" + AppState.seriesId + "&hash=" + AppState.hash);

                try {
                    // If the body is not a JSON array, the task ends with false before anything is
                    // added.
                    jsonArray = new JSONArray(responseBody);
                } catch (Exception e) {
                    return false;
                }

                try {
                    // A parse failure partway through leaves the shown list as it was.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // selectedIndex is compared with each entry's sz value, and after loading
                        // it is also shown as the season number.
                        JSONObject currentObject = jsonArray.getJSONObject(i);
                        // Only episodes of the selected season are kept
                        if (this.activity.selectedIndex == currentObject.getInt("sz")) {
                            Category episode = new Category();
                            episode.id = currentObject.getInt("id");
                            episode.episode = currentObject.getInt("ep");
                            // The onm name is used unless it is empty, in which case nm is used. A
                            // missing key throws and fails the whole load.
                            if (currentObject.getString("onm").isEmpty())
                                episode.name = currentObject.getString("nm");
                            else
                                episode.name = currentObject.getString("onm");
                            loaded.add(episode);
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                break;
            }

            default: {
                String responseBody = HttpHelper.get(this.activity.baseUrl + "/android/serie?action=infoSeason&pid=" + AppState.seriesId + "&hash=" + AppState.hash);

                try {
                    jsonArray = new JSONArray(responseBody);
                } catch (Exception e) {
                    return false;
                }

                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject currentObject = jsonArray.getJSONObject(i);
                        Channel season = new Channel();
                        season.id = currentObject.getInt("id");
                        // Seasons are named by their position in the response, not by a server
                        // field: the third entry becomes "3".
                        season.name = String.valueOf(i + 1);
                        loaded.add(season);
                    }
                } catch (Exception e) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        switch (mode) {
            case 0: {

                // On failure nothing is refreshed and the loading bar is hidden.
                if (result) {
                    try {
                        this.activity.episodes.clear();
                        this.activity.episodes.addAll(loaded);
                        this.activity.categoryAdapter.notifyDataSetChanged();
                        // The label uses selectedIndex directly; for example, season 2 shows
                        // "Saison 2".
                        this.activity.seasonNumberText.setText("Saison " + this.activity.selectedIndex);
                        this.activity.categoryGrid.requestFocus(0);
                        this.activity.loadingBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                } else {
                    this.activity.loadingBar.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                // Season loading never touches loadingBar. On failure the existing season list
                // stays.
                if (result) {
                    try {
                        this.activity.channels.clear();
                        this.activity.channels.addAll(loaded);
                        this.activity.channelAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }
}
