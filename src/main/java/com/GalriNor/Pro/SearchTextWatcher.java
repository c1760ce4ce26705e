/*
 * Filters one of three player screens' lists as the search text changes, and the mode picks which:
 * 0 for the live PlayerActivity, 1 for SeriesPlayerActivity, and any other value for
 * VodPlayerActivity. Each branch rebuilds the shown list from a source list by case-insensitive
 * substring match on the item name. It then notifies the adapter and replays a layout animation.
 * Only onTextChanged does work; the before and after hooks are empty. The mode must match the
 * activity's class, because each branch casts the stored activity to it.
 */
package com.GalriNor.Pro;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatActivity;

import model.AppState;
import com.GalriNor.Pro.Channel;

public final class SearchTextWatcher implements TextWatcher {

    /**
     * Set at construction, the mode picks both the cast and the lists used.
     */
    public final int mode;
    public final Activity activity;

    public SearchTextWatcher(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                // With no categories loaded, channels is left as it is and currentCategory is
                // cleared instead.
                if (AppState.categories.size() > 0) {
                    ((PlayerActivity) this.activity).channels.clear();
                    // The source is the category at catIndex, so catIndex must be a valid index
                    // into AppState.categories.
                    for (int i = 0; i < AppState.categories.get(((PlayerActivity) this.activity).catIndex).channels.size(); i++) {

                        // An empty query matches every name, since contains("") is true. A query
                        // "sport" keeps a channel named "Eurosport 1".
                        if (AppState.categories.get(((PlayerActivity) this.activity).catIndex).channels.get(i).name.toLowerCase().contains(s.toString().toLowerCase())) {
                            ((PlayerActivity) this.activity).channels.add(AppState.categories.get(((PlayerActivity) this.activity).catIndex).channels.get(i));
                        }
                    }
                } else{
                    ((PlayerActivity) this.activity).currentCategory = null;
                }
                // The animation resource is looked up by name on every change, and the list
                // replays it after the adapter refresh.
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(((PlayerActivity) this.activity), ((PlayerActivity) this.activity).getResources().getIdentifier("layout_animation_from_right", "anim", ((PlayerActivity) this.activity).getPackageName()));
                ((PlayerActivity) this.activity).chnList.setLayoutAnimation(animation);
                ((PlayerActivity) this.activity).chnAdapter.notifyDataSetChanged();
                ((PlayerActivity) this.activity).chnList.scheduleLayoutAnimation();
                break;
            }
            // For series, an empty newSeriesItems leaves channels untouched, and no selection is
            // reset.
            case 1: {
                // Filtering runs from newSeriesItems into channels, so the full list is never
                // changed by searching.
                if (((SeriesPlayerActivity) this.activity).newSeriesItems.size() > 0) {
                    ((SeriesPlayerActivity) this.activity).channels.clear();
                    for (int i = 0; i < ((SeriesPlayerActivity) this.activity).newSeriesItems.size(); i++) {

                        // Each element is cast to Channel, so newSeriesItems must hold only
                        // Channel objects.
                        if (((Channel) ((SeriesPlayerActivity) this.activity).newSeriesItems.get(i)).name.toLowerCase().contains(s.toString().toLowerCase())) {
                            ((SeriesPlayerActivity) this.activity).channels.add((Channel) ((SeriesPlayerActivity) this.activity).newSeriesItems.get(i));
                        }
                    }
                }
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(((SeriesPlayerActivity) this.activity), ((SeriesPlayerActivity) this.activity).getResources().getIdentifier("layout_animation_from_right", "anim", ((SeriesPlayerActivity) this.activity).getPackageName()));
                ((SeriesPlayerActivity) this.activity).channelList.setLayoutAnimation(animation);
                ((SeriesPlayerActivity) this.activity).channelAdapter.notifyDataSetChanged();
                ((SeriesPlayerActivity) this.activity).channelList.scheduleLayoutAnimation();
                break;
            }
            default: {
                // For movies, movieItemsCopy is the unfiltered source. When it is empty,
                // movieItems is kept and currentGroup is cleared.
                if (((VodPlayerActivity) this.activity).movieItemsCopy.size() > 0) {
                    ((VodPlayerActivity) this.activity).movieItems.clear();
                    for (int i = 0; i < ((VodPlayerActivity) this.activity).movieItemsCopy.size(); i++) {

                        // This uses the same match rule as the other modes, with results written
                        // into movieItems.
                        if (((Channel) ((VodPlayerActivity) this.activity).movieItemsCopy.get(i)).name.toLowerCase().contains(s.toString().toLowerCase())) {
                            ((VodPlayerActivity) this.activity).movieItems.add((Channel) ((VodPlayerActivity) this.activity).movieItemsCopy.get(i));
                        }
                    }
                } else{
                    ((VodPlayerActivity) this.activity).currentGroup = null;
                }
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(((VodPlayerActivity) this.activity), ((VodPlayerActivity) this.activity).getResources().getIdentifier("layout_animation_from_right", "anim", ((VodPlayerActivity) this.activity).getPackageName()));
                ((VodPlayerActivity) this.activity).movieRecycler.setLayoutAnimation(animation);
                ((VodPlayerActivity) this.activity).movieAdapter.notifyDataSetChanged();
                ((VodPlayerActivity) this.activity).movieRecycler.scheduleLayoutAnimation();
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                break;
            }
        }
    }

    // Channel search watcher for the live player
    public SearchTextWatcher(PlayerActivity activity) {
        // This is the same as passing mode 0 to the other constructor.
        this.mode = 0;
        this.activity = activity;
    }
}
