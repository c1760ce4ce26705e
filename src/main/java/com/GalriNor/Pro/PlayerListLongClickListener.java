/*
 * Handles a long press on the player's channel list. It uses the shared AppState.dialogMode to
 * choose between marking channels found in favList, opening the favorite-edit popup for category
 * 0, and, in mode 3, moving marked channels to the pressed row. Every branch that changes channels
 * then redraws the list and restores the chnIndex selection and focus.
 */
package com.GalriNor.Pro;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import model.AppState;
import com.GalriNor.Pro.Channel;

public final class PlayerListLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PlayerActivity activity;

    public PlayerListLongClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        PlayerActivity activity = this.activity;
        Resources resources = activity.getResources();
        // Mode 3 is the move step: each marked channel is reinserted at the pressed position, and
        // the long press is consumed even when favList is empty.
        if (AppState.dialogMode == 3) {
            if (activity.favList != null && !activity.favList.isEmpty()) {
                for (int i = 0; i < activity.channels.size(); i++) {
                    // A moved channel is replaced by a fresh copy with favorite 0, so the loop
                    // ends once no marked channel is left. The copy carries only id, name and
                    // currentTitle.
                    if (activity.channels.get(i).favorite == 1) {
                        Channel member = new Channel();
                        member.id = activity.channels.get(i).id;
                        member.name = activity.channels.get(i).name;
                        member.currentTitle = activity.channels.get(i).currentTitle;
                        member.favorite = 0;
                        activity.channels.remove(i);
                        activity.channels.add(position, member);
                        // After the reset, the increment makes the next pass start at index 1, so
                        // index 0 needs the separate check below.
                        i = 0;
                    }
                }
                if (activity.channels.get(0).favorite == 1) {
                    Channel member = new Channel();
                    member.id = activity.channels.get(0).id;
                    member.name = activity.channels.get(0).name;
                    member.currentTitle = activity.channels.get(0).currentTitle;
                    member.favorite = 0;
                    activity.channels.remove(0);
                    activity.channels.add(position, member);
                }
                // The list is redrawn and refocused only when something could have moved.
                activity.chnAdapter.notifyDataSetChanged();
                activity.chnList.setSelection(activity.chnIndex);
                activity.chnList.requestFocus();
            }
            return true;
        } else if (activity.catIndex == 0) {
            // Category 0 only opens the popup with the favedit title, offering Move and dell, and
            // focuses the No button first.
            activity.popMessage.setVisibility(View.VISIBLE);
            activity.popMessageInfo.setText(resources.getString(R.string.favedit));
            activity.popMessageText.setText(resources.getString(R.string.seledm));
            activity.popMessageYesText.setText(resources.getString(R.string.Move));
            activity.popMessageNoText.setText(resources.getString(R.string.dell));
            activity.popMessageNo.requestFocus();
            return true;
        } else {
            if (activity.favList != null && !activity.favList.isEmpty()) {
                for (int j = 0; j < activity.favList.size(); j++) {
                    for (int k = 0; k < activity.channels.size(); k++) {
                        // For each favList entry, only the first channel whose id equals its
                        // channelId is marked, and the inner loop then stops.
                        if (activity.favList.get(j).channelId != activity.channels.get(k).id) {
                            continue;
                        }
                        Channel member = new Channel();
                        member.id = activity.channels.get(k).id;
                        member.name = activity.channels.get(k).name;
                        member.currentTitle = activity.channels.get(k).currentTitle;
                        member.favorite = 1;
                        activity.channels.set(k, member);
                        break;
                    }
                }
            }
            // Marks become visible after the redraw below. Returning false reports this long press
            // as not consumed.
            AppState.dialogMode = 1;
            activity.chnAdapter.notifyDataSetChanged();
            activity.chnList.setSelection(activity.chnIndex);
            activity.chnList.requestFocus();
        }
        return false;
    }
}
