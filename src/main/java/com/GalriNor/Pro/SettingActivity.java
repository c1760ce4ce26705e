/*
 * Shows the account code, expiry, channel count, device details and player options. onCreate looks
 * up every view and attaches listener objects, each built with this activity and a number. It then
 * fills the account and device texts from AppState and Build and posts a first FocusRunnable step.
 * onStart refreshes what can change between visits: the expiry line, the current date and time,
 * and the aspect and two switch values from AppState.preferences; then it posts another focus
 * step. Back either closes the aspect choice group or brings back the home list and bar with
 * animations.
 */
package com.GalriNor.Pro;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import model.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingActivity extends AppCompatActivity {

    public final ArrayList favList = new ArrayList<>();
    public final ArrayList replayVodList = new ArrayList<>();
    public final ArrayList seriesFavList = new ArrayList<>();
    public TextView densityText, activeCodeText, expirationCodeText, expireDate, appIdText, appVersionText, aspectValue, manufacturerText, macText, modelText, messageInfo, messageText, channelsCountText, moviesCountText, seriesCountText, cancelText;
    public LinearLayout accountItem, firstPage, aboutItem, secondPage, startAutoLayout, settingItem, thirdPage, startLiveLayout, homeButton, videoSizeLayout, groupButtonsLayout, dialogLayout, messageYesLayout, messageNoLayout, fifthItem, homeList, homeBar, firstItem, secondItem, thirdItem, sixthItem, fourthItem, loginLoadLayout;
    public Button resetButton, checkUpdateButton;
    public RadioButton aspectAuto, aspectWide, aspectStandard;
    public Switch playerStartBox, autoStartBox;
    public RadioGroup sizeRadioGroup;
    // Decoded twice, skipping a fixed ten-character prefix after the first pass
    public final String baseUrl = new String(Base64.decode(new String(Base64.decode("bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU", Base64.DEFAULT)).substring(10), 0));

    /**
     * Each view is found before a listener is attached to it; the texts set at the end hold values
     * current at creation, while onStart refreshes expiry, date and preferences on every return.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        startAutoLayout = findViewById(R.id.linear_start_a);
        autoStartBox = findViewById(R.id.switch_autostart);
        startLiveLayout = findViewById(R.id.linear_start_live);
        playerStartBox = findViewById(R.id.switch_start_to_live);
        videoSizeLayout = findViewById(R.id.linear_vedio_size);
        groupButtonsLayout = findViewById(R.id.linear_group_bt_mss);
        cancelText = findViewById(R.id.group_txt_cancel);
        aspectAuto = findViewById(R.id.radio_auto);
        aspectWide = findViewById(R.id.radio_16);
        aspectStandard = findViewById(R.id.radio_4);
        aspectValue = findViewById(R.id.txt_vedio_size);
        sizeRadioGroup = findViewById(R.id.radioGroupSize);
        homeBar = findViewById(R.id.bar_home_list);
        firstItem = findViewById(R.id.home_live);
        loginLoadLayout = findViewById(R.id.loginLoad);
        secondItem = findViewById(R.id.home_movies);
        thirdItem = findViewById(R.id.home_series);
        fourthItem = findViewById(R.id.home_replay);
        fifthItem = findViewById(R.id.home_setting);
        sixthItem = findViewById(R.id.home_exit);
        homeList = findViewById(R.id.home_list);
        dialogLayout = findViewById(R.id.pop_message);
        messageYesLayout = findViewById(R.id.pop_message_yes);
        messageNoLayout = findViewById(R.id.pop_message_no);
        messageInfo = findViewById(R.id.pop_message_info);
        messageText = findViewById(R.id.pop_message_text);
        firstPage = findViewById(R.id.menu_account);
        accountItem = findViewById(R.id.accont_item);
        secondPage = findViewById(R.id.menu_about);
        aboutItem = findViewById(R.id.about_item);
        thirdPage = findViewById(R.id.menu_settings);
        settingItem = findViewById(R.id.Setting_item);
        activeCodeText = findViewById(R.id.activecode);
        expirationCodeText = findViewById(R.id.expirationcode);
        channelsCountText = findViewById(R.id.nbchannels);
        moviesCountText = findViewById(R.id.nbmovies);
        seriesCountText = findViewById(R.id.nbseries);
        resetButton = findViewById(R.id.reset_button);
        homeButton = findViewById(R.id.bt_home);
        manufacturerText = findViewById(R.id.device_manufact);
        macText = findViewById(R.id.device_mac);
        modelText = findViewById(R.id.device_model);
        densityText = findViewById(R.id.device_den);
        appIdText = findViewById(R.id.app_id);
        appVersionText = findViewById(R.id.app_ver_about);
        checkUpdateButton = findViewById(R.id.checkupdt_button);
        expireDate = findViewById(R.id.expire_date);
        // As on the other screens, one click class serves many views, told apart by the number
        // given with this activity.
        checkUpdateButton.setOnClickListener(new SettingClickListener(this, 4));
        settingItem.setOnTouchListener(new SettingTouchListener(this, 0));
        settingItem.setOnClickListener(new SettingClickListener(this, 12));
        accountItem.setOnTouchListener(new SettingTouchListener(this, 4));
        accountItem.setOnClickListener(new SettingClickListener(this, 25));
        aboutItem.setOnTouchListener(new SettingTouchListener(this, 6));
        accountItem.setOnKeyListener(new SettingKeyListener(this, 8));
        aboutItem.setOnKeyListener(new SettingKeyListener(this, 9));
        aboutItem.setOnClickListener(new SettingClickListener(this, 26));
        messageNoLayout.setOnKeyListener(new SettingKeyListener(this, 0));
        settingItem.setOnFocusChangeListener(new SettingFocusListener(this, 0));
        aboutItem.setOnFocusChangeListener(new SettingFocusListener(this, 1));
        accountItem.setOnFocusChangeListener(new SettingFocusListener(this, 2));
        messageYesLayout.setOnKeyListener(new SettingKeyListener(this, 1));
        homeButton.setOnFocusChangeListener(new SettingFocusListener(this, 3));
        homeButton.setOnClickListener(new SettingClickListener(this, 0));
        sixthItem.setOnClickListener(new SettingClickListener(this, 1));
        fifthItem.setOnClickListener(new SettingClickListener(this, 2));
        secondItem.setOnClickListener(new SettingClickListener(this, 3));
        thirdItem.setOnClickListener(new SettingClickListener(this, 5));
        firstItem.setOnClickListener(new SettingClickListener(this, 6));
        // secondItem and fourthItem both get click case 3, so a click on either is handled alike.
        fourthItem.setOnClickListener(new SettingClickListener(this, 3));
        firstItem.setOnFocusChangeListener(new SettingFocusListener(this, 4));
        secondItem.setOnFocusChangeListener(new SettingFocusListener(this, 5));
        thirdItem.setOnFocusChangeListener(new SettingFocusListener(this, 6));
        fourthItem.setOnFocusChangeListener(new SettingFocusListener(this, 7));
        fifthItem.setOnFocusChangeListener(new SettingFocusListener(this, 8));
        sixthItem.setOnFocusChangeListener(new SettingFocusListener(this, 9));
        firstItem.setOnKeyListener(new SettingKeyListener(this, 2));
        secondItem.setOnKeyListener(new SettingKeyListener(this, 3));
        thirdItem.setOnKeyListener(new SettingKeyListener(this, 4));
        fourthItem.setOnKeyListener(new SettingKeyListener(this, 5));
        fifthItem.setOnKeyListener(new SettingKeyListener(this, 6));
        sixthItem.setOnKeyListener(new SettingKeyListener(this, 7));
        resetButton.setOnClickListener(new SettingClickListener(this, 7));
        messageNoLayout.setOnClickListener(new SettingClickListener(this, 8));
        messageYesLayout.setOnClickListener(new SettingClickListener(this, 9));
        startLiveLayout.setOnTouchListener(new SettingTouchListener(this, 1));
        startLiveLayout.setOnClickListener(new SettingClickListener(this, 10));
        startAutoLayout.setOnClickListener(new SettingClickListener(this, 11));
        autoStartBox.setOnClickListener(new SettingClickListener(this, 13));
        playerStartBox.setOnClickListener(new SettingClickListener(this, 14));
        videoSizeLayout.setOnClickListener(new SettingClickListener(this, 15));
        cancelText.setOnClickListener(new SettingClickListener(this, 16));
        groupButtonsLayout.setOnClickListener(new SettingClickListener(this, 17));
        groupButtonsLayout.setOnTouchListener(new SettingTouchListener(this, 2));
        sizeRadioGroup.setOnCheckedChangeListener(new AspectRadioListener(this, 0));
        startLiveLayout.setOnTouchListener(new SettingTouchListener(this, 3));
        startLiveLayout.setOnClickListener(new SettingClickListener(this, 18));
        startAutoLayout.setOnClickListener(new SettingClickListener(this, 19));
        autoStartBox.setOnClickListener(new SettingClickListener(this, 20));
        playerStartBox.setOnClickListener(new SettingClickListener(this, 21));
        videoSizeLayout.setOnClickListener(new SettingClickListener(this, 22));
        cancelText.setOnClickListener(new SettingClickListener(this, 23));
        groupButtonsLayout.setOnClickListener(new SettingClickListener(this, 24));
        groupButtonsLayout.setOnTouchListener(new SettingTouchListener(this, 5));
        sizeRadioGroup.setOnCheckedChangeListener(new AspectRadioListener(this, 1));
        // Account texts show AppState as it stands at creation; a TextView shows nothing when
        // given null.
        activeCodeText.setText(AppState.activeCode);
        expirationCodeText.setText(AppState.expirationDate);
        channelsCountText.setText(String.valueOf(AppState.channelCount));
        // Movie and series counts are shown as a fixed 0.
        moviesCountText.setText(String.valueOf(0));
        seriesCountText.setText(String.valueOf(0));
        // Manufacturer in upper case in the default locale, then the Android release; for example
        // "abc" and "11" give "ABC  ( Android Ver : 11)" with two spaces.
        manufacturerText.setText(Build.MANUFACTURER.toUpperCase() + "  ( Android Ver : " + Build.VERSION.RELEASE + ")");
        macText.setText(String.valueOf(AppState.macAddress));
        modelText.setText(AppState.deviceModel);
        // density is the display scale over 160 dpi; a 240 dpi screen gives 1.5, shown as "1.5".
        densityText.setText(String.valueOf(getResources().getDisplayMetrics().density));
        // Id and version are fixed strings here, not read from the installed package.
        appIdText.setText("com.GalriNor.Pro");
        appVersionText.setText("3.5.9");
        // DelayedFocus steps run on the main thread; this mode-0 step is posted before onStart
        // posts mode 1 with the same 200 ms delay, so mode 0 runs first.
        new Handler().postDelayed(new FocusRunnable(this, 0), 200L);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public final void onStart()
    {
        super.onStart();
        Resources res = getResources();
        // activeCode is null after a process restore, hence valueOf. A code containing
        // sixteen ones hides the expiry line, but its text is still set below.
        if (String.valueOf(AppState.activeCode).contains("1111111111111111")) {
            expireDate.setVisibility(View.GONE);
        }
        // String concatenation turns a null expirationDate into the text "null" after the label.
        expireDate.setText(res.getString(com.GalriNor.Pro.R.string.edate) + AppState.expirationDate);
        ((TextView) findViewById(com.GalriNor.Pro.R.id.date)).setText(new SimpleDateFormat("EEEE d MMM yyyy-HH:mm").format(new Date()));
        // With no preferences, aspectValue keeps whatever text it already had and both switches
        // stay off.
        if (AppState.preferences != null) {
            aspectValue.setText(AppState.preferences.getString("aspect", "Auto"));
        }
        // The boxed defaults unbox into setChecked; false keeps both switches off when nothing is
        // stored.
        Boolean autostart = false;
        Boolean playerstart = false;
        if (AppState.preferences != null) {
            autostart = AppState.preferences.getBoolean("autostart", false);
            playerstart = AppState.preferences.getBoolean("playerstart", false);
        }
        autoStartBox.setChecked(autostart);
        playerStartBox.setChecked(playerstart);
        // Runs on every start, including the first, where it follows the mode-0 step posted by
        // onCreate.
        new Handler().postDelayed(new FocusRunnable(this, 1), 200L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true in both branches: it either closes the open aspect group or shows the
        // home list again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (groupButtonsLayout.getVisibility() == View.VISIBLE) {
                groupButtonsLayout.setVisibility(View.GONE);
                // Focus returns to the row that opened the group.
                videoSizeLayout.requestFocus();
            } else {
                // The list is made visible and given fresh layout animations; homeBar only gets a
                // new animation, and its visibility is not changed here.
                homeList.setVisibility(View.VISIBLE);
                LayoutAnimationController listAnimation = AnimationUtils.loadLayoutAnimation(SettingActivity.this, getResources().getIdentifier("layout_animation_from_left", "anim", getPackageName()));
                homeList.setLayoutAnimation(listAnimation);
                LayoutAnimationController barAnimation = AnimationUtils.loadLayoutAnimation(SettingActivity.this, getResources().getIdentifier("layout_animation_from_bottom", "anim", getPackageName()));
                homeBar.setLayoutAnimation(barAnimation);
                // FocusRunnable mode 2 runs 200 ms later on the main thread.
                new Handler().postDelayed(new FocusRunnable(this, 2), 200L);
            }
            return true;
        } else {
            // DPAD_CENTER is reported as handled; every other key returns false and counts as
            // unhandled.
            return keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final View decorView = getWindow().getDecorView();
            // Reapplied on every focus gain instead of once in onCreate.
            decorView.setSystemUiVisibility(5894);
        }
    }
}
