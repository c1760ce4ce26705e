/*
 * Shows the series of one category at a time in two grids. The left grid holds categoryItems in
 * two columns and the right grid holds channels in eight columns. OnRecyclerVodClick handles a
 * category pick: it empties the series lists, records selectedIndex and starts LoadCategoriesTask
 * in mode 0. OnRecyclerClick handles a series pick: it stores the series id and the category index
 * in AppState, opens SeasonPlayerActivity and finishes this screen. At start-up, AppState decides
 * whether the category pane shows or the saved category reopens directly. onKeyDown uses the
 * popup's visibility to choose between normal focus movement and its own Back handling.
 */
package com.GalriNor.Pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.AppState;
import model.Category;
import com.GalriNor.Pro.Channel;
import app.list.ItemClickListener;
import app.list.MixedListAdapter;
import app.list.VodAdapter;
import app.list.VodClickListener;

import java.util.ArrayList;

/**
 * Both adapters receive this activity as their callback in onCreate, which is how a grid pick
 * reaches the two interface methods below.
 */
@SuppressLint("SetTextI18n")
public class SeriesPlayerActivity extends AppCompatActivity implements ItemClickListener, VodClickListener {

    public static final int initialValue = 0;
    // Decoded twice, skipping a fixed ten-character prefix after the first pass
    public final String baseUrl = new String(Base64.decode(new String(Base64.decode("bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU", Base64.DEFAULT)).substring(10), 0));
    /**
     * Negative means no brightness override; onCreate replaces it with 0.5 before the screen is
     * shown.
     */
    private static final float BRIGHTNESS_OVERRIDE_NONE = -1.0f;
    public View volumeOverlay;
    public ImageView operationBackground, operationPercent;
    /**
     * favorites and newSeriesItems are cleared together with channels whenever another category is
     * chosen, so no rows carry over from the previous category.
     */
    public ArrayList favorites = new ArrayList<>();
    public RecyclerView categoryList, channelList;
    public VodAdapter channelAdapter;
    public MixedListAdapter categoryAdapter;
    public ImageView clearSearchIcon;
    public EditText searchEdit;
    public FrameLayout clearSearch;
    public LinearLayout searchLayout, popupLayout, messageLayout, messageYesLayout, messageNoLayout, noButton, homeButton, searchButton, channelsPopup, categoryListLayout;
    public TextView categoryText;
    public ProgressBar loadingBar;
    /**
     * Index into categoryItems of the category whose series are listed. It is copied to
     * AppState.lastCategoryIndex before leaving, so a later opening can go straight back to it.
     */
    public int selectedIndex;
    /**
     * Backs categoryAdapter; OnRecyclerVodClick reads a name from it by the clicked position, so
     * that position must lie within its size.
     */
    public final ArrayList<Category> categoryItems = new ArrayList<>();
    /**
     * Backs channelAdapter; it is emptied on each category change and read by position in
     * OnRecyclerClick to get a series id.
     */
    public final ArrayList<Channel> channels = new ArrayList<>();
    public final ArrayList newSeriesItems = new ArrayList<>();
    /**
     * Highest step of the music stream, read once in onCreate.
     */
    public int maxVolume;
    // Current volume
    public int volume = -1;
    public AudioManager audioManager;
    public float brightness = BRIGHTNESS_OVERRIDE_NONE;

    /**
     * Views are found before any listener is attached to them, and the adapters are set before
     * AppState picks which pane to show.
     */
    @SuppressLint({"ClickableViewAccessibility", "SimpleDateFormat"})
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serie_player);
        searchEdit = findViewById(R.id.chn_search);
        clearSearch = findViewById(R.id.frm_search);
        clearSearchIcon = findViewById(R.id.clr_search);
        searchLayout = findViewById(R.id.linear_search);
        searchButton = findViewById(R.id.bt_search);
        categoryText = findViewById(R.id.txtcat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        GestureDetector gd = new GestureDetector(this, new PlayerGestureListener(this,1));
        // Volume/brightness layout
        volumeOverlay = findViewById(com.GalriNor.Pro.R.id.operation_volume_brightness);
        operationPercent = findViewById(R.id.operation_percent);
        operationBackground = findViewById(R.id.operation_bg);
        // Get the audio manager
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume is counted in the music stream's own steps, from 0 to maxVolume, not in percent.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Brightness starts at half, not at the no-override value given on the field.
        brightness = 0.5f;
        popupLayout = findViewById(R.id.popupwin);
        messageLayout = findViewById(R.id.pop_message);
        messageYesLayout = findViewById(R.id.pop_message_yes);
        messageNoLayout = findViewById(R.id.pop_message_no);
        // Hidden during set-up; onStart makes it visible every time the screen comes to the front,
        // and onKeyDown and onBackPressed both act on this visibility.
        popupLayout.setVisibility(View.GONE);
        channelsPopup = findViewById(R.id.pop_channels);
        categoryList = findViewById(R.id.cat_list);
        channelList = findViewById(R.id.chn_list);
        categoryListLayout = findViewById(R.id.linearcatlist);
        homeButton = findViewById(R.id.bt_home);
        noButton = findViewById(R.id.pop_message_no);
        loadingBar = findViewById(R.id.pbLoading);
        // Each listener object is built with this activity and a number, so one class serves
        // several views with different numbers.
        messageLayout.setOnClickListener(new SeriesClickListener(this, 3));
        categoryListLayout.setOnClickListener(new SeriesClickListener(this, 4));
        messageYesLayout.setOnClickListener(new SeriesClickListener(this, 5));
        messageNoLayout.setOnClickListener(new SeriesClickListener(this, 6));
        messageNoLayout.setOnKeyListener(new SeriesKeyListener(this, 3));
        messageYesLayout.setOnKeyListener(new SeriesKeyListener(this, 4));
        noButton.setOnClickListener(new SeriesClickListener(this, 7));
        homeButton.setOnFocusChangeListener(new SeriesFocusListener(this, 3));
        channelsPopup.setOnClickListener(new SeriesClickListener(this, 8));
        homeButton.setOnClickListener(new SeriesClickListener(this, 0));
        // The spinner is made visible only in OnRecyclerVodClick; reopening a saved category
        // further down starts its load without it.
        loadingBar.setVisibility(View.GONE);
        popupLayout.setVisibility(View.GONE);
        // Mode 1 load starts before the adapter below exists; the adapter wraps the same
        // categoryItems list, so rows added to it show once the adapter is notified.
        new LoadCategoriesTask(this, 1).execute(new String[0]);
        categoryAdapter = new MixedListAdapter(this, categoryItems, this);
        categoryList.setAdapter(categoryAdapter);
        // Two columns of categories; the series grid below uses eight.
        categoryList.setLayoutManager(new GridLayoutManager(this, 2));
        // The animation is found by name at run time through getIdentifier, which returns 0 for an
        // unknown name, so renaming the anim resource is not caught at compile time.
        LayoutAnimationController categoryListAnimation = AnimationUtils.loadLayoutAnimation(SeriesPlayerActivity.this, getResources().getIdentifier("layout_animation_from_left", "anim", getPackageName()));
        categoryList.setLayoutAnimation(categoryListAnimation);
        categoryList.scheduleLayoutAnimation();
        // A Handler made with no looper binds to the calling thread, here the main thread, so
        // DelayedFocusRunnable mode 0 runs on the UI thread one second later.
        new Handler().postDelayed(new DelayedFocusRunnable(this, 0), 1000L);
        channelAdapter = new VodAdapter(this, channels, this);
        channelList.setAdapter(channelAdapter);
        channelList.setLayoutManager(new GridLayoutManager(this, 8));
        LayoutAnimationController seriesListAnimation = AnimationUtils.loadLayoutAnimation(this, getResources().getIdentifier("layout_animation_from_right", "anim", getPackageName()));
        channelList.setLayoutAnimation(seriesListAnimation);
        if (favorites==null) {
            selectedIndex = 1;
        }
        // True shows the category pane; false reopens the last category directly. It is set back
        // to true just below, so a direct reopen applies to one opening only.
        if (AppState.showCategories) {
            categoryListLayout.setVisibility(View.VISIBLE);
            channelsPopup.setVisibility(View.GONE);
        }
        else {
            channelsPopup.setVisibility(View.VISIBLE);
            // Restores the index saved by OnRecyclerClick and loads in mode 0 as a manual pick
            // does; categoryText is not set on this path.
            selectedIndex = AppState.lastCategoryIndex;
            new LoadCategoriesTask(this, 0).execute(new String[0]);
        }
        AppState.showCategories = true;
        // Both flags are static in AppState and outlive this activity.
        AppState.seriesOpened = true;
        // Search wiring: the button, the clear icon and the text field each get focus and key
        // listeners, plus a click listener or a text watcher.
        searchButton.setOnFocusChangeListener(new SeriesFocusListener(this, 0));
        searchButton.setOnClickListener(new SeriesClickListener(this, 1));
        searchButton.setOnKeyListener(new SeriesKeyListener(this, 0));
        clearSearchIcon.setOnFocusChangeListener(new SeriesFocusListener(this, 1));
        clearSearchIcon.setOnKeyListener(new SeriesKeyListener(this, 1));
        clearSearchIcon.setOnClickListener(new SeriesClickListener(this, 2));
        searchEdit.setOnFocusChangeListener(new SeriesFocusListener(this, 2));
        searchEdit.setOnKeyListener(new SeriesKeyListener(this, 2));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this,1));
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Reset on every start, so a clicking flag left true cannot block OnRecyclerClick on this
        // screen.
        AppState.listType=1;
        AppState.clicking = false;
        popupLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnRecyclerClick(int position)
    {
        // The row key and touch listeners call in with AppState.clicking set, as focus moves or a
        // finger lifts; only the click that follows opens the series.
        if (AppState.clicking) return;
        // Saved before leaving, so a later opening with showCategories false reopens this
        // category.
        AppState.lastCategoryIndex = selectedIndex;
        // position must index channels; the series id travels through AppState, not through the
        // Intent.
        AppState.seriesId = channels.get(position).id;
        startActivity(new Intent(this, SeasonPlayerActivity.class));
        // finish removes this screen from the back stack, so coming back creates it again through
        // onCreate.
        finish();
    }

    @Override
    public void OnRecyclerVodClick(int position)
    {
        // All three lists are emptied and the adapter notified before the load, so the grid shows
        // nothing rather than the previous category while loading.
        favorites.clear();
        newSeriesItems.clear();
        channels.clear();
        channelAdapter.notifyDataSetChanged();
        // Index into categoryItems; it becomes AppState.lastCategoryIndex when a series is opened.
        selectedIndex = position;
        loadingBar.setVisibility(View.VISIBLE);
        categoryListLayout.setVisibility(View.GONE);
        channelsPopup.setVisibility(View.VISIBLE);
        new LoadCategoriesTask(this, 0).execute(new String[0]);
        // Throws IndexOutOfBoundsException if position lies outside categoryItems.
        categoryText.setText(categoryItems.get(position).name);
    }

    @Override
    public void onBackPressed()
    {
        // Hides the popup when shown and otherwise does nothing; onKeyDown handles KEYCODE_BACK
        // itself and returns true.
        if (popupLayout.getVisibility() == View.VISIBLE)
        {
            popupLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets the system move focus as usual, and true swallows the key. While
        // the popup is visible, arrows and select keys return false; while it is hidden, they are
        // swallowed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if(popupLayout.getVisibility()==View.VISIBLE)
                    return false;
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if(popupLayout.getVisibility()==View.VISIBLE)
                    return false;
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if(popupLayout.getVisibility()==View.VISIBLE)
                    return false;
                return true;
            case KeyEvent.KEYCODE_BACK:
                // With the category pane showing, Back opens SettingActivity and finishes this
                // screen; with the series pane showing, it brings the category pane back. While
                // the popup is hidden, Back is swallowed and nothing happens.
                if(popupLayout.getVisibility()==View.VISIBLE)
                {
                    if(categoryListLayout.getVisibility()==View.VISIBLE)
                    {
                        Intent intent = new Intent(SeriesPlayerActivity.this, SettingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                           categoryListLayout.setVisibility(View.VISIBLE);
                        // Animates in from the right here, unlike the from-left animation used at
                        // start.
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(SeriesPlayerActivity.this, getResources().getIdentifier("layout_animation_from_right", "anim", getPackageName()));
                        categoryList.setLayoutAnimation(controller);
                        // notifyDataSetChanged forces a relayout, so the scheduled animation plays
                        // over the rows already there.
                        categoryAdapter.notifyDataSetChanged();
                        categoryList.scheduleLayoutAnimation();

                        // Mode 1 this time, again one second later on the main thread.
                        new Handler().postDelayed(new DelayedFocusRunnable(this, 1), 1000L);
                    }
                }
                return true;
            // Up is never consumed here, so focus can always move upward.
            case KeyEvent.KEYCODE_DPAD_UP:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain instead of once in onCreate.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }
}
