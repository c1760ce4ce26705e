/*
 * Loads data off the UI thread for one of two screens, chosen by mode. Mode 0 fetches the program
 * guide for the live player's current category, and any other value fetches details of the current
 * movie for the VOD player. For mode 0, onPreExecute first runs on the UI thread, picking the
 * category and refilling the channel list that the guide is later matched against. doInBackground
 * stores the response in result, and onPostExecute reads it back to update channel titles and
 * times or to fill the movie detail labels.
 */
package com.GalriNor.Pro;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppState;
import com.GalriNor.Pro.Channel;

public final class ProgramLoadTask extends AsyncTask {
    /**
     * Holds the raw guide text in mode 0 and the parsed movie JSONObject otherwise. It is written
     * in the background and read in onPostExecute.
     */
    public Object result;
    /**
     * 0 selects the live-guide path and casts activity to PlayerActivity; any other value casts it
     * to VodPlayerActivity.
     */
    public final int mode;
    public final Activity activity;

    public ProgramLoadTask(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                Boolean ready;
                PlayerActivity playerActivity = (PlayerActivity) this.activity;
                // The URL uses currentCategory, which onPreExecute sets before this runs. Parsing
                // is left to onPostExecute, so the flag returned here is always true, and that
                // branch does not read it.
                result = HttpHelper.get(playerActivity.baseUrl + "/android/epg?cat=" + playerActivity.currentCategory.id + "&hash=" + AppState.hash);
                try {
                    ready = true;
                } catch (Exception e) {
                    ready = false;
                }
                return ready;
            }
            default: {
                VodPlayerActivity playerActivity = (VodPlayerActivity) this.activity;
                String content=HttpHelper.get(playerActivity.baseUrl + "/android/movie?action=infoMovie&id=" + playerActivity.currentMovie.id + "&hash=" + AppState.hash);
                try {
                    // Any exception while parsing makes the task return false, and then no labels
                    // are filled.
                    result=new JSONObject(content);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    @Override
    public final void onPostExecute(Object outcome) {
        switch (mode) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) this.activity;
                try {
                    // Each entry with a tC key updates the channel with the same id. For example,
                    // {id: 5, tC: "News", sC: 100, eC: 200} sets channel 5's title to News, its
                    // start to 100 and its end to 200. A parse error stops at that entry, keeping
                    // updates already made.
                    JSONArray entries = new JSONArray((String) result);
                    int row = 0;
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        if (entry.has("tC")) {
                            int channelId = entry.getInt("id");
                            for (row = 0; row < playerActivity.channels.size(); row++) {
                                Channel channel = playerActivity.channels.get(row);
                                if (channel.id == channelId) {
                                    channel.currentTitle = entry.getString("tC");
                                    channel.currentStart = entry.getLong("sC");
                                    channel.currentEnd = entry.getLong("eC");
                                    playerActivity.channels.set(row, channel);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Missing or malformed EPG data leaves the list as it is.
                }
                // The list is scrolled back to chnIndex and redrawn whether or not the guide
                // parsed.
                playerActivity.chnList.smoothScrollToPositionFromTop(playerActivity.chnIndex, 0, 100);
                playerActivity.chnList.setSelection(playerActivity.chnIndex);
                playerActivity.chnList.requestFocus();
                playerActivity.chnAdapter.notifyDataSetChanged();
                return;
            default:
                Boolean loaded = (Boolean) outcome;
                VodPlayerActivity vodPlayerActivity = (VodPlayerActivity) this.activity;
                if (loaded) {
                    try {
                        // The year key gates the whole block. If a later key is missing, the
                        // JSONException stops filling at that label, and earlier labels keep their
                        // new text.
                        if (((JSONObject) result).has("year")) {
                            vodPlayerActivity.genreText.setText(((JSONObject)result).getString("genre"));
                            vodPlayerActivity.actorsText.setText(((JSONObject)result).getString("actor"));
                            vodPlayerActivity.dateText.setText(((JSONObject)result).getString("year"));
                            vodPlayerActivity.descText.setText(((JSONObject)result).getString("plot"));
                            vodPlayerActivity.rateText.setText(((JSONObject)result).getString("rating"));
                            vodPlayerActivity.onmText.setText(((JSONObject)result).getString("onm"));
                            vodPlayerActivity.directorText.setText(((JSONObject)result).getString("director"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                // The list is refilled only when catIndex lies within AppState.categories;
                // otherwise channels and currentCategory keep their previous values.
                if (AppState.categories.size() > ((PlayerActivity) this.activity).catIndex) {
                    ((PlayerActivity) this.activity).channels.clear();
                    PlayerActivity playerActivity = (PlayerActivity) this.activity;
                    playerActivity.currentCategory = AppState.categories.get(playerActivity.catIndex);
                    ((PlayerActivity) this.activity).channels.addAll(((PlayerActivity) this.activity).currentCategory.channels);
                    return;
                }
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
