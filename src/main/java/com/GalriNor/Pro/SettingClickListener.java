/*
 * Dispatches clicks on the settings screen by the action code given at construction, so one class
 * serves many buttons, each built with its own code. The codes open and close the home list, the
 * exit and logout dialogs, the three pages and the aspect group, or start load tasks and other
 * activities. Others store the playerstart and autostart flags through the shared AppState.editor.
 * Cases 1 and 7 write the dialog title that case 9 later compares to decide between quitting and
 * logging out, so those three must stay in step.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.google.gson.Gson;
import model.AppState;

public final class SettingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 25 fall to the default, which shows the
     * second page.
     */
    public final int action;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity, int mode) {
        this.action = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final SettingActivity activity = this.activity;
                activity.homeList.setVisibility(View.VISIBLE);
                // Animations are looked up by resource name at run time. If no anim resource has
                // that name, getIdentifier returns 0 and loading the animation fails.
                LayoutAnimationController listAnimation = AnimationUtils.loadLayoutAnimation(
                        activity,
                        activity.getResources().getIdentifier("layout_animation_from_left", "anim", activity.getPackageName())
                );
                activity.homeList.setLayoutAnimation(listAnimation);
                LayoutAnimationController barAnimation = AnimationUtils.loadLayoutAnimation(
                        activity,
                        activity.getResources().getIdentifier("layout_animation_from_bottom", "anim", activity.getPackageName())
                );
                activity.homeBar.setLayoutAnimation(barAnimation);
                // Focus is handed to FocusRunnable mode 2 after 200 ms, through a Handler bound to
                // the calling thread's looper.
                new Handler().postDelayed(new FocusRunnable(activity, 2), 200L);
                return;
            }
            case 1: {
                SettingActivity activity = this.activity;
                Resources resources = activity.getResources();
                // The exit title set here is the text case 9 tests to choose quitting.
                activity.messageInfo.setText(resources.getString(R.string.exit));
                activity.messageText.setText(resources.getString(R.string.exmess));
                activity.dialogLayout.setVisibility(View.VISIBLE);
                activity.messageNoLayout.requestFocus();
                return;
            }
            case 2: {
                SettingActivity activity = this.activity;
                // Closes the home list and returns focus to the settings entry.
                activity.homeList.setVisibility(View.GONE);
                activity.settingItem.requestFocus();
                return;
            }
            case 3:
                // Category loading is delegated to CategoryLoadTask, which receives no arguments.
                new CategoryLoadTask(this.activity).execute(new String[0]);
                return;
            case 4: {
                final Context context = this.activity;
                // Opens the store listing for this app's own package name through an ACTION_VIEW
                // intent.
                Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                context.startActivity(storeIntent);
                return;
            }
            case 5: {
                SettingActivity activity = this.activity;
                // The loading overlay shows before the series player starts, and this screen is
                // finished, so it is removed from the back stack.
                activity.loginLoadLayout.setVisibility(View.VISIBLE);
                Intent seriesIntent = new Intent(activity, SeriesPlayerActivity.class);
                activity.startActivity(seriesIntent);
                activity.finish();
                return;
            }
            case 6:
                // Without a hash, a RebootCountdownTimer is started with this listener; with one,
                // streams are reloaded through StreamsLoadTask mode 1.
                if (AppState.hash == null || AppState.hash.isEmpty()) {
                    new RebootCountdownTimer(this).start();
                    return;
                }
                new StreamsLoadTask(this.activity, 1).execute(new String[0]);
                return;
            case 7: {
                SettingActivity activity = this.activity;
                // The logout title differs from the exit title, which sends case 9 down its logout
                // branch.
                activity.messageInfo.setText(activity.getString(R.string.logout));
                activity.messageText.setText(activity.getString(R.string.logmess));
                activity.dialogLayout.setVisibility(View.VISIBLE);
                activity.messageNoLayout.requestFocus();
                return;
            }
            case 8:
                // Dismisses either dialog. Here activity is the field, and FocusRunnable mode 1
                // restores focus after 200 ms.
                this.activity.dialogLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new FocusRunnable(activity, 1), 200L);
                return;
            case 9: {
                SettingActivity activity = this.activity;
                Resources resources = activity.getResources();
                // Compares the dialog title, set by case 1 or 7, with the exit string. A match
                // ends the activity and the process; any other title logs out.
                if (resources.getString(R.string.exit).contentEquals(activity.messageInfo.getText())) {
                    activity.finish();
                    System.exit(0);
                } else {
                    // active_code is committed synchronously before LoginActivity starts, while
                    // the player preferences and emptied lists below are written only by the later
                    // apply.
                    AppState.editor.putString("active_code", "0");
                    AppState.editor.commit();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    // The saved player position resets to mode 0, category 1 and channel 0.
                    AppState.editor.putInt("player_mode", 0);
                    AppState.editor.putInt("player_cat", 1);
                    AppState.editor.putInt("player_chn", 0);
                    // The three lists are cleared first, so Gson serializes each as an empty JSON
                    // array, overwriting the stored favorites, replay list and series favorites.
                    activity.favList.clear();
                    activity.replayVodList.clear();
                    activity.seriesFavList.clear();

                    String favJson = new Gson().toJson(activity.favList);
                    AppState.editor.putString("fav_list", favJson);
                    String replayJson = new Gson().toJson(activity.replayVodList);
                    AppState.editor.putString("replay_vod", replayJson);
                    String seriesJson = new Gson().toJson(activity.seriesFavList);
                    AppState.editor.putString("series_fav_list", seriesJson);

                    AppState.editor.apply();
                    activity.finish();
                }
                return;
            }
            case 10: {
                SettingActivity activity = this.activity;
                // Cases 10 and 18 toggle: the stored playerstart value is the opposite of the
                // box's state before the click, and the box is flipped to match.
                if (activity.playerStartBox.isChecked()) {
                    AppState.editor.putBoolean("playerstart", false);
                    activity.playerStartBox.setChecked(false);
                } else {
                    AppState.editor.putBoolean("playerstart", true);
                    activity.playerStartBox.setChecked(true);
                }
                AppState.editor.apply();
                return;
            }
            case 11: {
                SettingActivity activity = this.activity;
                // Cases 11 and 19 toggle autostart the same way; for example, a checked box stores
                // false and becomes unchecked.
                if (activity.autoStartBox.isChecked()) {
                    AppState.editor.putBoolean("autostart", false);
                    activity.autoStartBox.setChecked(false);
                } else {
                    AppState.editor.putBoolean("autostart", true);
                    activity.autoStartBox.setChecked(true);
                }
                AppState.editor.apply();
                return;
            }
            case 12: {
                SettingActivity activity = this.activity;
                // Cases 12 and 25 and the default each show exactly one of the three pages: the
                // third, first and second respectively.
                activity.firstPage.setVisibility(View.GONE);
                activity.secondPage.setVisibility(View.GONE);
                activity.thirdPage.setVisibility(View.VISIBLE);
                return;
            }
            case 13:
                // Cases 13 and 20 do not flip the box; they copy its current state into autostart,
                // so a checked box stores true.
                if (this.activity.autoStartBox.isChecked()) {
                    AppState.editor.putBoolean("autostart", true);
                } else {
                    AppState.editor.putBoolean("autostart", false);
                }
                AppState.editor.apply();
                return;
            case 14:
                // Cases 14 and 21 copy playerstart from its box in the same way.
                if (this.activity.playerStartBox.isChecked()) {
                    AppState.editor.putBoolean("playerstart", true);
                } else {
                    AppState.editor.putBoolean("playerstart", false);
                }
                AppState.editor.apply();
                return;
            case 15: {
                SettingActivity activity = this.activity;
                // Opens the aspect choices with the button matching aspectValue both focused and
                // checked.
                activity.groupButtonsLayout.setVisibility(View.VISIBLE);
                // Only one of these checks can match; if aspectValue holds none of the three
                // values, the dialog opens with nothing focused or checked.
                if (activity.aspectValue.getText().equals("Auto")) {
                    activity.aspectAuto.requestFocus();
                    activity.aspectAuto.setChecked(true);
                }
                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.aspectWide.requestFocus();
                    activity.aspectWide.setChecked(true);
                }
                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.aspectStandard.requestFocus();
                    activity.aspectStandard.setChecked(true);
                }
                return;
            }
            case 16: {
                SettingActivity activity = this.activity;
                // Cases 16 and 23 close the aspect group and return focus to the video size row.
                activity.groupButtonsLayout.setVisibility(View.GONE);
                activity.videoSizeLayout.requestFocus();
                return;
            }
            case 17: {
                SettingActivity activity = this.activity;
                // Cases 17 and 24 only move focus to the matching button, without changing which
                // one is checked.
                if (activity.aspectValue.getText().equals("Auto")) {
                    activity.aspectAuto.requestFocus();
                }
                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.aspectWide.requestFocus();
                }
                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.aspectStandard.requestFocus();
                }
                return;
            }
            case 18: {
                SettingActivity activity = this.activity;
                if (activity.playerStartBox.isChecked()) {
                    AppState.editor.putBoolean("playerstart", false);
                    activity.playerStartBox.setChecked(false);
                } else {
                    AppState.editor.putBoolean("playerstart", true);
                    activity.playerStartBox.setChecked(true);
                }
                AppState.editor.apply();
                return;
            }
            case 19: {
                SettingActivity activity = this.activity;
                if (activity.autoStartBox.isChecked()) {
                    AppState.editor.putBoolean("autostart", false);
                    activity.autoStartBox.setChecked(false);
                } else {
                    AppState.editor.putBoolean("autostart", true);
                    activity.autoStartBox.setChecked(true);
                }
                AppState.editor.apply();
                return;
            }
            case 20:
                if (this.activity.autoStartBox.isChecked()) {
                    AppState.editor.putBoolean("autostart", true);
                } else {
                    AppState.editor.putBoolean("autostart", false);
                }
                AppState.editor.apply();
                return;
            case 21:
                if (this.activity.playerStartBox.isChecked()) {
                    AppState.editor.putBoolean("playerstart", true);
                } else {
                    AppState.editor.putBoolean("playerstart", false);
                }
                AppState.editor.apply();
                return;
            case 22: {
                SettingActivity activity = this.activity;
                activity.groupButtonsLayout.setVisibility(View.VISIBLE);
                // The group's listener is detached while the matching button is checked, so that
                // this programmatic check reaches no handler. A new AspectRadioListener in mode 1
                // is attached afterwards.
                activity.sizeRadioGroup.setOnCheckedChangeListener(null);
                if (activity.aspectValue.getText().equals("Auto")) {
                    activity.aspectAuto.requestFocus();
                    activity.aspectAuto.setChecked(true);
                }
                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.aspectWide.requestFocus();
                    activity.aspectWide.setChecked(true);
                }
                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.aspectStandard.requestFocus();
                    activity.aspectStandard.setChecked(true);
                }
                activity.sizeRadioGroup.setOnCheckedChangeListener(new AspectRadioListener(activity, 1));
                return;
            }
            case 23: {
                SettingActivity activity = this.activity;
                activity.groupButtonsLayout.setVisibility(View.GONE);
                activity.videoSizeLayout.requestFocus();
                return;
            }
            case 24: {
                SettingActivity activity = this.activity;
                if (activity.aspectValue.getText().equals("Auto")) {
                    activity.aspectAuto.requestFocus();
                }
                if (activity.aspectValue.getText().equals("16:9")) {
                    activity.aspectWide.requestFocus();
                }
                if (activity.aspectValue.getText().equals("4:3")) {
                    activity.aspectStandard.requestFocus();
                }
                return;
            }
            case 25: {
                final SettingActivity activity = this.activity;
                activity.firstPage.setVisibility(View.VISIBLE);
                activity.secondPage.setVisibility(View.GONE);
                activity.thirdPage.setVisibility(View.GONE);
                return;
            }
            default:
                final SettingActivity activity = this.activity;
                // Reached by every code not handled above, not by a single value only.
                activity.firstPage.setVisibility(View.GONE);
                activity.secondPage.setVisibility(View.VISIBLE);
                activity.thirdPage.setVisibility(View.GONE);
        }
    }
}
