/*
 * Downloads the live stream list for the current session hash, rebuilds AppState.categories from
 * it, then opens PlayerActivity and finishes the calling activity. Mode 0 runs from LoginActivity
 * and uses its serverUrl. Any other mode runs from SettingActivity, uses its baseUrl and shows its
 * loginLoadLayout while loading. The activity must match the mode, since each branch casts it. The
 * reply must be a JSON array of groups, each with id, nm and a list of channels that each carry id
 * and nm.
 */
package com.GalriNor.Pro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import model.AppState;
import model.Category;
import com.GalriNor.Pro.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StreamsLoadTask extends AsyncTask<String, String, Boolean> {
    public final Activity activity;
    /**
     * These parse cursors are fields, not locals, so each loop pass overwrites them and after a
     * run they hold the last group and channel read.
     */
    public Category category;
    public JSONObject categoryObject;
    public Channel channel;
    public int channelIndex;
    public JSONArray channels;
    public JSONObject channelObject;
    public final int mode;
    public int groupIndex;
    public JSONArray groupsArray;
    /**
     * Raw reply text from HttpHelper.get, parsed later by onPostExecute on the main thread.
     */
    public String result;

    public StreamsLoadTask(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void noOp() {
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((SettingActivity) this.activity).loginLoadLayout.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public final Boolean doInBackground(String... params) {
        switch (this.mode) {
            case 0:
                // The hash stored by a successful LoginTask identifies the session in the query.
                this.result = HttpHelper.get(((LoginActivity) this.activity).serverUrl + "/android/live?action=streams&hash=" + AppState.hash);
                try {
                    return Boolean.valueOf(true);
                } catch (Exception e) {
                    return Boolean.valueOf(false);
                }
            default:
                this.result = HttpHelper.get(((SettingActivity) this.activity).baseUrl + "/android/live?action=streams&hash=" + AppState.hash);
                try {
                    return Boolean.valueOf(true);
                } catch (Exception e) {
                    return Boolean.valueOf(false);
                }
        }
    }

    // Rebuilds the category list (favorites first) from the streams response and opens the player.
    @Override
    public final void onPostExecute(Boolean success) {
        switch (this.mode) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.activity;
                try {
                    this.groupsArray = new JSONArray(this.result);
                    // The list and count are cleared only after the reply parses as an array, so a
                    // failure partway through leaves Favorites plus the groups completed so far.
                    AppState.categories.clear();
                    AppState.channelCount = 0;
                    // Index 0 always holds the Favorites category, with id 0 and the favorite
                    // string, and it is placed ahead of every server group with no channels filled
                    // in here.
                    this.category = new Category();
                    this.category.type = 0;
                    this.category.id = 0;
                    this.category.name = loginActivity.getString(R.string.favorite);
                    AppState.categories.add(this.category);
                    this.groupIndex = 0;
                    while (this.groupIndex < this.groupsArray.length()) {
                        this.category = new Category();
                        this.categoryObject = this.groupsArray.getJSONObject(this.groupIndex);
                        this.category.type = 0;
                        this.category.id = this.categoryObject.getInt("id");
                        this.category.name = this.categoryObject.getString("nm");
                        this.channels = this.categoryObject.getJSONArray("list");
                        this.channelIndex = 0;
                        while (this.channelIndex < this.channels.length()) {
                            this.channel = new Channel();
                            this.channelObject = this.channels.getJSONObject(this.channelIndex);
                            this.channel.id = this.channelObject.getInt("id");
                            this.channel.name = this.channelObject.getString("nm");
                            this.category.channels.add(this.channel);
                            // channelCount totals channels across all groups, so groups of 3 and 5
                            // channels give 8, and Favorites adds none.
                            AppState.channelCount++;
                            this.channelIndex++;
                        }
                        // A group is added only after all its channels parse, which keeps server
                        // order after Favorites.
                        AppState.categories.add(this.category);
                        this.groupIndex++;
                    }
                    // PlayerActivity starts only after every group has parsed, and the login
                    // screen then closes.
                    loginActivity.startActivity(new Intent(loginActivity, PlayerActivity.class));
                    loginActivity.finish();
                } catch (Exception e) {
                    // A bad reply shows the code input again, so the login can be tried anew.
                    loginActivity.inputLayout.setVisibility(View.VISIBLE);
                }
                return;
            default:
                // This is the same parse as mode 0; only the activity used for the favorite string
                // and for navigation differs.
                SettingActivity settingActivity = (SettingActivity) this.activity;
                try {
                    this.groupsArray = new JSONArray(this.result);
                    AppState.categories.clear();
                    AppState.channelCount = 0;
                    this.category = new Category();
                    this.category.type = 0;
                    this.category.id = 0;
                    this.category.name = settingActivity.getString(R.string.favorite);
                    AppState.categories.add(this.category);
                    this.groupIndex = 0;
                    while (this.groupIndex < this.groupsArray.length()) {
                        this.category = new Category();
                        this.categoryObject = this.groupsArray.getJSONObject(this.groupIndex);
                        this.category.type = 0;
                        this.category.id = this.categoryObject.getInt("id");
                        this.category.name = this.categoryObject.getString("nm");
                        this.channels = this.categoryObject.getJSONArray("list");
                        this.channelIndex = 0;
                        while (this.channelIndex < this.channels.length()) {
                            this.channel = new Channel();
                            this.channelObject = this.channels.getJSONObject(this.channelIndex);
                            this.channel.id = this.channelObject.getInt("id");
                            this.channel.name = this.channelObject.getString("nm");
                            this.category.channels.add(this.channel);
                            AppState.channelCount++;
                            this.channelIndex++;
                        }
                        AppState.categories.add(this.category);
                        this.groupIndex++;
                    }
                    settingActivity.startActivity(new Intent(settingActivity, PlayerActivity.class));
                    settingActivity.finish();
                } catch (Exception e) {
                    // On failure the loading overlay is hidden and the settings screen stays open.
                    settingActivity.loginLoadLayout.setVisibility(View.GONE);
                }
                return;
        }
    }
}
