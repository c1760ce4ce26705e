/*
 * Handles clicks for the player screen's buttons, and the action number given at construction
 * chooses the branch. The branches read and change fields of the shared PlayerActivity and of the
 * static AppState. The main one is AppState.dialogMode, which decides what text the confirmation
 * pop-up shows and is passed on to the channel adapter. The Yes branch picks its operation by
 * comparing the pop-up's current label texts with string resources, so the labels set when the
 * pop-up opens must match them. Favourite edits rewrite favList, serialise it with Gson, save it
 * under fav_list, reset dialogMode to 0 and return focus to the channel list.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import model.AppState;
import com.GalriNor.Pro.Channel;
import com.GalriNor.Pro.FavoriteItem;

public final class PlayerClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch: 0 to 6 each have their own case, and any other value runs the
     * default branch, which opens the category list.
     */
    public final int action;
    /**
     * The activity whose views, lists and indexes every branch reads or changes; both fields are
     * final, so each listener stays bound to one activity and one action.
     */
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity player = this.activity;
        switch (this.action) {
            case 0: {
                Resources res = player.getResources();
                // Modes 1, 2 and 3 (add, delete, move) open the confirmation pop-up with the
                // matching title and text, and focus starts on the No button.
                if (AppState.dialogMode == 1) {
                    player.popMessageInfo.setText(res.getString(R.string.addfav));
                    player.popMessageText.setText(res.getString(R.string.addsfav));
                    player.popMessageYesText.setText(res.getString(R.string.yes));
                    player.popMessageNoText.setText(res.getString(R.string.no));

                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                } else if (AppState.dialogMode == 2) {
                    player.popMessageInfo.setText(res.getString(R.string.dellchn));
                    player.popMessageText.setText(res.getString(R.string.dellschn));
                    player.popMessageYesText.setText(res.getString(R.string.yes));
                    player.popMessageNoText.setText(res.getString(R.string.no));

                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                }
                else if (AppState.dialogMode == 3) {
                    player.popMessageInfo.setText(res.getString(R.string.movchn));
                    player.popMessageText.setText(res.getString(R.string.movschn));
                    player.popMessageYesText.setText(res.getString(R.string.yes));
                    player.popMessageNoText.setText(res.getString(R.string.no));

                    player.popMessage.setVisibility(View.VISIBLE);
                    player.popMessageNo.requestFocus();
                }
                else {
                    // When no edit mode is active, the click steps back from the channel list to
                    // the category list: the search text is cleared, the category views are shown
                    // with a slide-in animation and the channel views are hidden.
                    player.chnSearch.setText("");
                    player.catList.setVisibility(View.VISIBLE);
                    player.linearCatList.setVisibility(View.VISIBLE);
                    LayoutAnimationController laCatList =
                            AnimationUtils.loadLayoutAnimation(
                                    player,
                                    player.getResources().getIdentifier("layout_animation_from_left", "anim", player.getPackageName()));
                    player.popChannels.setLayoutAnimation(laCatList);

                    player.chnList.setVisibility(View.GONE);
                    player.linearChnList.setVisibility(View.GONE);

                    // Clearing focus before requesting it again makes the category list take focus
                    // afresh, in touch mode as well.
                    player.catList.clearFocus();
                    player.catList.requestFocus();
                    player.catList.requestFocusFromTouch();
                }
                 return;
            }
            case 1:
                // Opens the search frame and asks the input method to show the soft keyboard for
                // the search field.
                player.searchFrame.setVisibility(View.VISIBLE);
                player.chnSearch.requestFocus();
                InputMethodManager keyboard =
                        (InputMethodManager) player.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(player.chnSearch, 0);
                return;
            case 2:
                // Empties the search field and keeps focus in it.
                player.chnSearch.setText("");
                player.chnSearch.requestFocus();
                return;
            case 3:
                // Playback is stopped before the settings screen starts, and the player finishes
                // so it is not left behind the settings screen.
                player.stopPlayback();
                Intent settingsIntent = new Intent(player, SettingActivity.class);
                player.startActivity(settingsIntent);
                player.finish();
                return;
            case 4:
                player.popMessageNo.requestFocus();
                return;
            case 5:
                // Yes button: the checks below are separate ifs, not else-ifs, and each compares
                // one of the pop-up's labels with a string resource; the Move check reads the Yes
                // button's label instead of the title.
                Resources res = player.getResources();

                if (player.popMessageInfo.getText().equals(res.getString(R.string.movchn))) {
                    // Move: the favourites are rebuilt from the channel list in its current order,
                    // each under its own category.
                    ArrayList<FavoriteItem> moved = new ArrayList<>(player.favList);
                    player.favList.clear();
                    for (int i = 0; i < player.channels.size(); i++) {
                        if (player.favList == null) {
                            player.favList = new ArrayList<>();
                        }
                        FavoriteItem favorite = new FavoriteItem();
                        for (int x = 0; x < moved.size(); x++) {
                            if (moved.get(x).channelId == player.channels.get(i).id) favorite.categoryId = moved.get(x).categoryId;
                        }
                        favorite.channelId = (player.channels.get(i)).id;
                        favorite.channelName = (player.channels.get(i)).name;

                        player.favList.add(favorite);
                    }
                    // The list is serialised with Gson and stored under "fav_list". apply writes
                    // asynchronously.
                    String json = new com.google.gson.Gson().toJson(player.favList);
                    AppState.editor.putString("fav_list", json);
                    AppState.editor.apply();

                    // Mode 0 ends the edit: the adapter is notified so the rows are redrawn, the
                    // pop-up closes and focus returns to the channel at chnIndex.
                    AppState.dialogMode = 0;
                    player.chnAdapter.notifyDataSetChanged();
                    player.popMessage.setVisibility(View.GONE);

                    player.chnList.smoothScrollToPositionFromTop(player.chnIndex, 0, 100);
                    player.chnList.setSelection(player.chnIndex);
                    player.chnList.requestFocus();
                }
                // Exit ends the process.
                if (player.popMessageInfo.getText().equals(res.getString(R.string.exit))) {
                    player.onStop();
                    player.finish();
                    System.exit(0);
                }
                // A Yes label reading Move only switches to move mode 3 and leaves favList alone;
                // the new order is saved later by the movchn confirmation above.
                if (player.popMessageYesText.getText().equals(res.getString(R.string.Move))) {
                    AppState.dialogMode = 3;
                    player.chnAdapter.notifyDataSetChanged();
                    player.popMessage.setVisibility(View.GONE);

                    player.chnList.smoothScrollToPositionFromTop(player.chnIndex, 0, 100);
                    player.chnList.setSelection(player.chnIndex);
                    player.chnList.requestFocus();
                }

                if (player.popMessageInfo.getText().equals(res.getString(R.string.dellchn))) {
                    // delete channel from favorite
                    if (player.favList != null && !player.favList.isEmpty()) {
                        // Removals shorten favList while it is being scanned. Only the first
                        // favourite matching each checked channel id is removed.
                        for (int i = 0; i < player.channels.size(); i++) {
                            // Channels whose favorite field is 1 are the rows marked for deletion.
                            if (player.channels.get(i).favorite == 1) {
                                for (int x = 0; x < player.favList.size(); x++) {
                                    if (player.channels.get(i).id == player.favList.get(x).channelId) {
                                        player.favList.remove(x);
                                        break;
                                    }
                                }
                            }
                        }
                        // The visible channel list is rebuilt from the remaining favourites, with
                        // only id and name set. If none remain, it stays empty and is refreshed by
                        // the notify further down.
                        player.channels.clear();
                        if (player.favList != null && !player.favList.isEmpty()) {
                            for (int x = 0; x < player.favList.size(); x++) {
                                Channel channel = new Channel();
                                channel.id = player.favList.get(x).channelId;
                                channel.name = player.favList.get(x).channelName;

                                player.channels.add(channel);
                            }
                            player.chnAdapter.notifyDataSetChanged();
                            // The selection goes back to the playing channel's position in the
                            // rebuilt list.
                            player.chnIndex = player.playingChnIndex;
                        }

                        String json = new com.google.gson.Gson().toJson(player.favList);
                        AppState.editor.putString("fav_list", json);
                        AppState.editor.apply();

                        AppState.dialogMode = 0;
                        player.chnAdapter.notifyDataSetChanged();
                        player.popMessage.setVisibility(View.GONE);

                        player.chnList.smoothScrollToPositionFromTop(player.chnIndex, 0, 100);
                        player.chnList.setSelection(player.chnIndex);
                        player.chnList.requestFocus();
                    }
                }

                if (player.popMessageInfo.getText().equals(res.getString(R.string.addfav))) {
                    // check categories in favorite
                    if ((player.favList != null) && (!player.favList.isEmpty())) {
                        for (int i = 0; i < player.favList.size(); i++) {
                            // Every favourite of the current category is dropped first, so saving
                            // replaces that category's set instead of adding to it. After a
                            // removal i is set to 0, and the loop's increment then moves it to 1,
                            // so index 0 is not checked again inside the loop; the check below
                            // covers that entry.
                            if (player.favList.get(i).categoryId
                                    == player.catItems.get(player.catIndex).id) {
                                player.favList.remove(i);
                                i = 0;
                            }
                        }

                        if (!player.favList.isEmpty()
                                && player.favList.get(0).categoryId
                                == player.catItems.get(player.catIndex).id) {
                            player.favList.remove(0);
                        }
                    }

                    // Only channels marked favorite == 1 are added, in list order.
                    for (int i = 0; i < player.channels.size(); i++) {
                        if (player.channels.get(i).favorite == 1) {
                            // insert category and channel into favorite
                            if (player.favList == null) {
                                player.favList = new ArrayList<>();
                            }
                            FavoriteItem favorite = new FavoriteItem();
                            // New entries take the id of the category at catIndex, which must be a
                            // valid index into catItems.
                            favorite.categoryId = player.catItems.get(player.catIndex).id;
                            favorite.channelId = (player.channels.get(i)).id;
                            favorite.channelName = (player.channels.get(i)).name;

                            player.favList.add(favorite);
                        }
                    }
                    // save favorite list
                    String json = new com.google.gson.Gson().toJson(player.favList);
                    AppState.editor.putString("fav_list", json);
                    AppState.editor.apply();

                    AppState.dialogMode = 0;
                    player.chnAdapter.notifyDataSetChanged();
                    player.popMessage.setVisibility(View.GONE);

                    player.chnList.smoothScrollToPositionFromTop(player.chnIndex, 0, 100);
                    player.chnList.setSelection(player.chnIndex);
                    player.chnList.requestFocus();
                }
                return;
            case 6:
                Resources resources = player.getResources();
                // The No button's label decides the effect: a "no" label cancels any edit mode
                // back to 0, while a "dell" label switches to delete mode 2 instead.
                if (player.popMessageNoText.getText().equals(resources.getString(R.string.no))) {
                    AppState.dialogMode = 0;
                    player.chnAdapter.notifyDataSetChanged();
                }
                if (player.popMessageNoText.getText().equals(resources.getString(R.string.dell))) {
                    AppState.dialogMode = 2;
                    player.chnAdapter.notifyDataSetChanged();
                }
                player.popMessage.setVisibility(View.GONE);
                // When the channel pop-up is open, selection and focus return to the playing
                // channel rather than to chnIndex.
                if (player.popupWin.getVisibility() == View.VISIBLE) {
                    player.chnList.smoothScrollToPositionFromTop(player.playingChnIndex, 0, 100);
                    player.chnList.setSelection(player.playingChnIndex);
                    player.chnList.requestFocus();
                }
                return;
            default:
                // Opens the channel pop-up: the item click handlers are attached, catItems is
                // refilled from AppState.categories and the first category is selected;
                // currentCategory is null when there are no categories.
                player.catList.setOnItemClickListener(player.onCatItemClick);
                player.chnList.setOnItemClickListener(player.onChnItemClick);

                player.popChannels.setVisibility(View.VISIBLE);
                player.catItems.clear();
                player.catItems.addAll(AppState.categories);
                player.catAdapter.notifyDataSetChanged();
                player.catIndex = 0;
                if (AppState.categories.size() > 0) {
                    player.currentCategory = AppState.categories.get(player.catIndex);
                } else {
                    player.currentCategory = null;
                }
                player.chnIndex = 0;
                player.catList.setItemChecked(player.catIndex, true);
                // The playing channel is marked only if it belongs to the first category, which is
                // now the selected one; otherwise -1 is passed instead of a channel position.
                if (player.playingCatIndex == player.catIndex) {
                    player.chnList.setItemChecked(player.playingChnIndex, true);
                } else {
                    player.chnList.setItemChecked(-1, true);
                }
                player.catList.smoothScrollToPositionFromTop(player.catIndex, 0, 100);
                player.catList.setSelection(player.catIndex);
                player.catList.requestFocus();
        }
    }
}
