/*
 * Handles item clicks on player lists, with mode choosing the list and the activity type that
 * activity is cast to. A mismatched pair therefore throws ClassCastException. Mode 0 handles the
 * PlayerActivity category list: it picks the category, fills channels from favList or
 * AppState.categories, swaps the category panel for the channel panel and restores the checked
 * row. Mode 1 handles the channel list: it plays a channel, or toggles its favorite flag when
 * dialogMode is not 0. Other modes play the clicked episode on SeasonPlayerActivity.
 */
package com.GalriNor.Pro;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import model.AppState;
import com.GalriNor.Pro.Channel;

public final class PlayerItemClickListener implements AdapterView.OnItemClickListener {

	public final int mode;
	public final Activity activity;

	public PlayerItemClickListener(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
	                              int position, long id) {

		switch (mode) {
			case 0: {
				PlayerActivity act = (PlayerActivity) activity;
				// The cursor starts from what is playing, and a different category resets it to
				// the first channel. Example: playing category 3, channel 5; clicking 3 gives
				// chnIndex 5, while clicking 4 gives catIndex 4 and chnIndex 0.
				act.chnIndex = act.playingChnIndex;
				act.catIndex = act.playingCatIndex;
				if (act.catIndex != position) {
					act.chnIndex = 0;
					act.catIndex = position;
				}

				// ProgramLoadTask is started only when a category was already current, before
				// currentCategory is replaced below.
				if (act.currentCategory != null) {
					ProgramLoadTask progTask = new ProgramLoadTask(act, 0);
					progTask.execute(new String[0]);
				}

				// Position 0 is the favorites category
				if (position == 0) {
					act.currentCategory = PlayerActivity.findCategory(position);
					act.channels.clear();

					// With no saved favorites, channels stays empty and the list shows no rows.
					if (act.favList != null && !act.favList.isEmpty()) {
						for (int i = 0; i < act.favList.size(); i++) {
							Channel chn = new Channel();
							chn.id = act.favList.get(i).channelId;
							chn.name = act.favList.get(i).channelName;
							act.channels.add(chn);
						}
						act.chnAdapter.notifyDataSetChanged();
					}
				} else {
					act.channels.clear();

					// The bounds check guards against a position beyond AppState.categories; it
					// then sets currentCategory to null instead of indexing.
					if (AppState.categories.size() > act.catIndex) {
						act.currentCategory = AppState.categories.get(act.catIndex);
						act.channels.addAll(act.currentCategory.channels);
					} else {
						act.currentCategory = null;
					}
				}
				act.chnAdapter.notifyDataSetChanged();

				act.chnList.setVisibility(View.VISIBLE);
				act.linearChnList.setVisibility(View.VISIBLE);

				LayoutAnimationController controller =
						AnimationUtils.loadLayoutAnimation(act,
								act.getResources().getIdentifier("layout_animation_from_left", "anim", act.getPackageName()));
				act.popChannels.setLayoutAnimation(controller);

				act.catList.setVisibility(View.GONE);
				act.catName.setText(act.currentCategory.name);
				act.linearCatList.setVisibility(View.GONE);

				// The playing row is checked only in the playing category; any other category
				// passes -1.
				if (act.playingCatIndex == position) {
					act.chnList.setItemChecked(act.playingChnIndex, true);
				} else {
					act.chnList.setItemChecked(-1, true);
				}

				// Scrolling and selection both use chnIndex, so focus lands on the cursor chosen
				// at the start of this case.
				act.chnList.smoothScrollToPositionFromTop(act.chnIndex, 0, 100);
				act.chnList.setSelection(act.chnIndex);
				act.chnList.requestFocus();

				return;
			}

			case 1: {
				PlayerActivity act = (PlayerActivity) activity;

				// dialogMode 0 means playback; any other value is the favorites edit mode below.
				if (AppState.dialogMode == 0) {
					act.chnIndex = position;
					act.currentCategory = PlayerActivity.findCategory(act.catIndex);
					// Clicking the channel already playing does not restart it; it closes the
					// popup, shows the controls and records hideControlsAt from the player time.
					if ((act.playingCatIndex == act.catIndex) && (act.playingChnIndex == act.chnIndex)) {
						act.popupWin.setVisibility(View.GONE);
						act.playerControls.setVisibility(View.VISIBLE);
						act.hideControlsAt = act.getPlayerTime();
					} else {
						act.playChannel(true);
						act.playerControls.setVisibility(View.GONE);
					}
				} else {
					// Edit mode: toggle the favorite flag of the clicked channel
					Channel chn = new Channel();

					// Only id, name and currentTitle are copied to the new Channel, and the
					// favorite flag is set from the old value.
					chn.id = act.channels.get(position).id;
					chn.name = act.channels.get(position).name;
					chn.currentTitle = act.channels.get(position).currentTitle;
					// Favorite 0 becomes 1 and 1 becomes 0; any other value is not carried over to
					// the copy.
					switch (act.channels.get(position).favorite) {

						case 0:
							chn.favorite = 1;
							break;
						case 1:
							chn.favorite = 0;
							break;
						default:
							break;
					}
					// The copy replaces the old entry at the same position, so the adapter redraws
					// only that row's content.
					act.channels.set(position, chn);
					act.chnAdapter.notifyDataSetChanged();
				}

				return;
			}

			default: {
				// currentIndex is set to the clicked row before playEpisode is called.
				SeasonPlayerActivity act = (SeasonPlayerActivity) activity;
				act.popupLayout.setVisibility(View.GONE);
				act.controlsLayout.setVisibility(View.VISIBLE);
				act.currentIndex = position;
				act.playEpisode(true);
			}
		}
	}
}
