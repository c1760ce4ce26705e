/*
 * Loads series data over HTTP in the background and shows it on the UI thread, with mode choosing
 * what is loaded. Any mode other than 0 fetches the top-level list (pid=0) and rebuilds
 * categoryItems with a FAVORITE entry at index 0, followed by the server entries. Mode 0 reads
 * categoryItems at selectedIndex, so it depends on that list being filled first; it builds
 * newSeriesItems from the saved favorites for index 0, or from the server response otherwise.
 * doInBackground returns a Boolean, and onPostExecute changes the UI only when it is true.
 */
package com.GalriNor.Pro;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import java.util.ArrayList;

import com.google.gson.Gson;
import model.AppState;
import model.Category;
import com.GalriNor.Pro.Channel;
import model.FavoriteEntry;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoadCategoriesTask extends AsyncTask {

	public final SeriesPlayerActivity activity;
	/**
	 * 0 loads the contents of the selected category; any other value loads the top-level category
	 * list.
	 */
	public final int mode;
	/**
	 * Holds the last parsed server array; the favorites branch never sets it.
	 */
	public JSONArray categories;

	public LoadCategoriesTask(SeriesPlayerActivity activity, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object[] params) {

		switch (mode) {

			case 0: {

				String jsonData;
				Boolean result;

				// With an empty categoryItems there is no id to send, so the task returns false
				// and onPostExecute leaves the lists unchanged. The request is also sent when
				// index 0 is selected, and that branch ignores jsonData.
				if (activity.categoryItems.size() > 0) {
					jsonData = HttpHelper.get(activity.baseUrl
							+ "/android/serie?action=categories&pid="
							+ activity.categoryItems.get(activity.selectedIndex).id + "&hash="
							+ AppState.hash);
				} else {
					return false;
				}

				try {

					// Category 0 holds the locally saved favorites
					if (activity.selectedIndex == 0) {
						activity.newSeriesItems.clear();
						// favorites is cleared, then replaced by the parsed result.
						activity.favorites.clear();

						// The "[]" default makes an empty saved list parse to an empty ArrayList,
						// so no channels are added.
						String jsonStr = AppState.preferences.getString("series_fav_list", "[]");
						FavoriteListType typeToken = new FavoriteListType();
						activity.favorites = (ArrayList) new Gson().fromJson(jsonStr, typeToken.getType());

						// The null check covers a stored value that Gson parses to null rather
						// than to a list.
						if (activity.favorites != null && !activity.favorites.isEmpty()) {
							for (int i = 0; i < activity.favorites.size(); i++) {
								Channel chn = new Channel();
								chn.id = ((FavoriteEntry) activity.favorites.get(i)).id;
								chn.name = ((FavoriteEntry) activity.favorites.get(i)).name;
								activity.newSeriesItems.add(chn);
							}
						}
					} else {
						// Each element needs an int "id" and a string "nm"; a missing key throws,
						// the task returns false, and onPostExecute leaves channels untouched.
						categories = new JSONArray(jsonData);
						activity.newSeriesItems.clear();

						for (int i = 0; i < categories.length(); i++) {
							JSONObject category = categories.getJSONObject(i);
							Channel chn = new Channel();
							chn.id = category.getInt("id");
							chn.name = category.getString("nm");
							activity.newSeriesItems.add(chn);
						}
					}

					result = true;
				} catch (Exception e) {
					// Any exception here, bad JSON included, ends the task with false.
					return false;
				}

				return result;
			}

			default: {

				String jsonData;
				Boolean result;

				jsonData = HttpHelper.get(activity.baseUrl
						+ "/android/serie?action=categories&pid=0&hash="
						+ AppState.hash);

				// The response is parsed before categoryItems is cleared, so an unparsable reply
				// leaves the existing categories in place.
				try {
					categories = new JSONArray(jsonData);
				} catch (Exception e) {
					result = false;
					return result;
				}

				try {
					// The synthetic entry is why selectedIndex 0 means favorites in mode 0.
					// Example: two server categories give categoryItems of size 3, with the server
					// entries at indices 1 and 2.
					activity.categoryItems.clear();
					Category cat = new Category();
					cat.id = 0;
					cat.name = "FAVORITE";
					activity.categoryItems.add(cat);

					for (int i = 0; i < categories.length(); i++) {
						JSONObject category = categories.getJSONObject(i);
						cat = new Category();
						cat.id = category.getInt("id");
						cat.name = category.getString("nm");
						activity.categoryItems.add(cat);
					}
					result = true;
				} catch (Exception e) {
					return false;
				}

				return result;
			}

		}
	}

	@Override
	public final void onPostExecute(Object taskResult) {

		switch (mode) {
			case 0: {

				// doInBackground always returns a Boolean, so this cast holds in both modes.
				Boolean result = (Boolean) taskResult;

				if (result) {
					try {
						// Items are gathered in newSeriesItems first and then copied into
						// channels in one step, on the UI thread that draws them.
						activity.channels.clear();
						activity.channels.addAll(activity.newSeriesItems);
						// The animation is looked up by resource name at run time; a failure is
						// swallowed by the empty catch below.
						LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(activity,
								activity.getResources().getIdentifier("layout_animation_from_right", "anim", activity.getPackageName()));

						activity.channelList.setLayoutAnimation(anim);
						activity.channelList.scheduleLayoutAnimation();
						activity.channelAdapter.notifyDataSetChanged();

						// A hidden panel defers the follow-up by 500 ms.
						if (activity.categoryListLayout.getVisibility() == View.VISIBLE) {
							// With the category panel shown, focus moves to categoryList only when
							// seriesOpened is set; otherwise focus stays where it is.
							if (AppState.seriesOpened) {
								activity.categoryList.requestFocus();
							}
							activity.loadingBar.setVisibility(View.GONE);
						} else {
							new Handler().postDelayed(() -> activity.channelList.requestFocus(), 500);
						}

						// Example: index 0 shows "FAVORITE", the name of the synthetic first
						// entry.
						activity.categoryText.setText(activity.categoryItems.get(activity.selectedIndex).name);

						activity.loadingBar.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}

				return;
			}

			default: {

				Boolean result = (Boolean) taskResult;

				if (result) {
					try {
						// categoryItems was rebuilt in the background, so the adapter is told
						// about the change here, on the UI thread.
						activity.categoryAdapter.notifyDataSetChanged();
						activity.categoryList.requestFocus();
					} catch (Exception e) {
					}
				}

				return;
			}
		}
	}
}
