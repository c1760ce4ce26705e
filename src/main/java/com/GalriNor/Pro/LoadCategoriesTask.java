package com.GalriNor.Pro;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import java.util.ArrayList;

import json.JsonHelper;
import model.AppState;
import model.Category;
import com.GalriNor.Pro.Channel;
import model.FavoriteEntry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background loader for the series screen: mode 0 loads the series of the selected category, any
 * other mode loads the category list.
 */
public final class LoadCategoriesTask extends AsyncTask {

	public final SeriesPlayerActivity activity;
	public final int mode;
	public JSONArray categories;

	public LoadCategoriesTask(SeriesPlayerActivity ar, int i) {
		super();
		mode = i;
		activity = ar;
	}

	@Override
	public final Object doInBackground(Object[] ar) {

		switch (mode) {

			case 0: {

				String jsonData;
				Boolean result;
				SeriesPlayerActivity act = activity;

				// An empty category list means there is nothing to request, so the task reports
				// failure.
				if (act.categoryItems.size() > 0) {
					// The request is made even for favorites; its reply is parsed only for other
					// categories.
					jsonData = HttpHelper.get(act.baseUrl
							+ "/android/serie?action=categories&pid="
							+ ((Category) act.categoryItems.get(act.selectedIndex)).id + "&hash="
							+ AppState.hash);
				} else {
					return false;
				}

				try {

					// Category 0 holds the locally saved favorites
					if (act.selectedIndex == 0) {
						act.newSeriesItems.clear();
						// favorites is cleared, then replaced by the parsed result.
						act.favorites.clear();

						String jsonStr = AppState.preferences.getString("series_fav_list", "[]");
						FavoriteListType typeToken = new FavoriteListType();
						act.favorites = (ArrayList) new JsonHelper().fromJson(jsonStr, typeToken.type);

						if (act.favorites != null && !act.favorites.isEmpty()) {
							for (int i = 0; i < act.favorites.size(); i++) {
								Channel chn = new Channel();
								chn.id = ((FavoriteEntry) act.favorites.get(i)).id;
								chn.name = ((FavoriteEntry) act.favorites.get(i)).name;
								act.newSeriesItems.add(chn);
							}
						}
					} else {
						categories = new JSONArray(jsonData);
						act.newSeriesItems.clear();

						for (int i = 0; i < categories.length(); i++) {
							JSONObject category = categories.getJSONObject(i);
							Channel chn = new Channel();
							chn.id = category.getInt("id");
							chn.name = category.getString("nm");
							act.newSeriesItems.add(chn);
						}
					}

					result = true;
				} catch (Exception e) {
					return false;
				}

				return result;
			}

			default: {

				String jsonData;
				Boolean result;
				SeriesPlayerActivity act = activity;

				jsonData = HttpHelper.get(act.baseUrl
						+ "/android/serie?action=categories&pid=0&hash="
						+ AppState.hash);

				try {
					categories = new JSONArray(jsonData);
				} catch (Exception e) {
					result = false;
					return result;
				}

				try {
					// A FAVORITE entry with id 0 always comes first, so server categories start at
					// index 1 and index 0 means favorites in mode 0.
					act.categoryItems.clear();
					Category cat = new Category();
					cat.id = 0;
					cat.name = "FAVORITE";
					act.categoryItems.add(cat);

					for (int i = 0; i < categories.length(); i++) {
						JSONObject category = categories.getJSONObject(i);
						cat = new Category();
						cat.id = category.getInt("id");
						cat.name = category.getString("nm");
						act.categoryItems.add(cat);
					}
					result = true;
				} catch (Exception e2) {
					return false;
				}

				return result;
			}

		}
	}

	@Override
	public final void onPostExecute(Object obj) {

		switch (mode) {
			case 0: {

				Boolean result = (Boolean) obj;
				SeriesPlayerActivity act = activity;

				if (result) {
					try {
						// Items are gathered in newSeriesItems first and then copied into
						// channels in one step, on the UI thread that draws them.
						act.channels.clear();
						act.channels.addAll(act.newSeriesItems);
						LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(act,
								act.getResources().getIdentifier("layout_animation_from_right", "anim", act.getPackageName()));

						act.channelList.setLayoutAnimation(anim);
						act.channelList.scheduleLayoutAnimation();
						act.channelAdapter.notifyDataSetChanged();

						// 0 is View.VISIBLE; a hidden panel defers the follow-up by 500 ms.
						if (act.categoryListLayout.getVisibility() == View.VISIBLE) {
							if (AppState.seriesOpened) {
								act.categoryList.requestFocus();
							}
							act.loadingBar.setVisibility(View.GONE);
						} else {
							new Handler().postDelayed(() -> act.channelList.requestFocus(), 500);
						}

						act.categoryText.setText(((Category) act.categoryItems.get(act.selectedIndex)).name);

						act.loadingBar.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}

				return;
			}

			default: {

				Boolean result = (Boolean) obj;
				SeriesPlayerActivity act = activity;

				if (result) {
					try {
						act.categoryAdapter.notifyDataSetChanged();
						act.categoryList.requestFocus();
					} catch (Exception e) {
					}
				}

				return;
			}
		}
	}
}
