/*
 * Click handler for VodPlayerActivity, with the mode choosing the action. The actions are: hide
 * the category list, open settings, load the movie categories, open search with the keyboard,
 * clear the query, move focus, confirm the message dialog, or dismiss it. State is shared through
 * the activity's fields and AppState's static fields, namely movieGroups, replayDeleteMode and
 * editor. The confirm path removes the current movie from replayList and movieItems together, then
 * saves the list as JSON.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import model.AppState;
import model.Category;
import model.HistoryItem;

public final class VodViewClickListener implements View.OnClickListener {
    public final VodPlayerActivity activity;
    public final int mode;

    public VodViewClickListener(VodPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.categoryListLayout.setVisibility(View.GONE);
                break;
            case 1:
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                // Finishing takes this activity off the back stack, so going back from settings
                // does not return here.
                activity.finish();
                break;
            case 2:
                ArrayList<Category> movieGroups = AppState.movieGroups;
                // With no movie categories nothing changes.
                if (movieGroups.size() == 0) break;
                activity.mainListType = 1;
                // The category list is refilled in place and the adapter notified.
                // scheduleLayoutAnimation below then makes the rows slide in from the left on the
                // next layout.
                activity.categoryItems.clear();
                activity.categoryItems.addAll(movieGroups);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity,
                        activity.getResources().getIdentifier("layout_animation_from_left", "anim", activity.getPackageName()));
                activity.categoryList.setLayoutAnimation(controller);
                activity.categoryAdapter.notifyDataSetChanged();
                activity.categoryList.scheduleLayoutAnimation();
                activity.categoryList.requestFocus();
                // Selection resets to the first category and its first movie, and the movie list
                // is rebuilt from that category's channels.
                activity.categoryIndex = 0;
                activity.movieItems.clear();
                if (movieGroups.size() > 0) {
                    // categoryIndex was just set to 0, so the first movie category is opened.
                    activity.currentGroup = movieGroups.get(activity.categoryIndex);
                    activity.movieItems.addAll(activity.currentGroup.channels);
                } else activity.currentGroup = null;
                activity.movieAdapter.notifyDataSetChanged();
                activity.selectedIndex = 0;
                activity.categoryList.requestFocus();
                break;
            case 3:
                activity.searchFrame.setVisibility(View.VISIBLE);
                activity.searchEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(activity.searchEdit, 0);
                break;
            case 4:
                activity.searchEdit.setText("");
                activity.searchEdit.requestFocus();
                break;
            case 5:
                activity.noLayout.requestFocus();
                break;
            case 6:
                activity.categoryList.requestFocus();
                break;
            case 7: { // Either exits the app or removes the current movie from the replay list
                // The dialog's text decides the action. If it equals the exit string, the app
                // stops, finishes and ends the process with status 0. Otherwise the click confirms
                // a replay deletion.
                if (TextUtils.equals(activity.messageInfoText.getText(), activity.getResources().getString(R.string.exit))) {
                    activity.onStop();
                    activity.finish();
                    System.exit(0);
                    break;
                }
                // With no replay list or an empty one, the dialog stays open and delete mode stays
                // on.
                if (activity.replayList == null || activity.replayList.isEmpty()) break;
                AppState.replayDeleteMode = false;
                activity.messageLayer.setVisibility(View.GONE);
                // Only the first entry whose id matches currentMovie is removed. The same index is
                // removed from movieItems, so both lists must hold the entries in the same order.
                for (int i = 0; i < activity.replayList.size(); i++) {
                    if (((HistoryItem) activity.replayList.get(i)).id == activity.currentMovie.id) {
                        activity.replayList.remove(i);
                        activity.movieItems.remove(i);
                        activity.movieAdapter.notifyItemRemoved(i);
                        activity.movieAdapter.notifyItemRangeChanged(i, activity.movieItems.size());
                        // Selection stays on the removed slot, or moves back one when the last row
                        // went. For example, with 5 rows, removing index 4 leaves 4 rows and
                        // selectedIndex 3. Removing the only row gives -1.
                        activity.selectedIndex = i;
                        if (i == activity.movieItems.size())
                            activity.selectedIndex = i - 1;
                        // Posted 200 ms later, after the removal notifications above.
                        new Handler().postDelayed(new VodPlayerRunnable(activity, 2), 200);
                        break;
                    }
                }
                // The list is rewritten as JSON under replay_vod after the loop, whether or not an
                // entry matched.
                String json = new com.google.gson.Gson().toJson(activity.replayList);
                AppState.editor.putString("replay_vod", json);
                AppState.editor.apply();
                break;
            }
            default:
                activity.messageLayer.setVisibility(View.GONE);
                // Focus returns to the movie row after 200 ms only when delete mode was on; the
                // flag is cleared either way.
                if (AppState.replayDeleteMode)
                    new Handler().postDelayed(new VodPlayerRunnable(activity, 2), 200);
                // Cleared after the check above, so the delayed post depends on the flag's value
                // before this click.
                AppState.replayDeleteMode = false;
                break;
        }
    }
}
