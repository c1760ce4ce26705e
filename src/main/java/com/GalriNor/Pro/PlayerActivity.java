/*
 * Plays live channels through LibVLC on a SurfaceView and runs a popup that browses the categories
 * and their channels. Two index pairs are kept: catIndex and chnIndex follow what the popup shows,
 * while playingCatIndex and playingChnIndex follow what is on air, and playChannel(true) copies
 * the first pair into the second. onCreate binds the views to listener objects that call back into
 * the public fields here. onStart builds the player, restores the favourites, the aspect and the
 * last channel, and starts playback. onStop saves the on-air pair and releases the player.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import app.list.CategoryListAdapter;
import app.list.ChannelEpisodeAdapter;
import com.google.gson.Gson;
import model.AppState;
import model.Category;

/**
 * Live TV screen: plays one channel full screen, with a popup holding the category and channel
 * lists, the channel search, the favourites editing prompts and a now/next guide bar.
 */
public class PlayerActivity extends AppCompatActivity {

    /**
     * The category shown in the popup. fillChannels resets it from catIndex, and it is null when
     * catIndex is past the end of the list.
     */
    public Category currentCategory;
    /**
     * The category of the channel on air, set only by playChannel(true).
     */
    public Category playingCategory;
    /**
     * The channel on air, which playChannel(false) plays again. While it is null, playChannel only
     * stops playback.
     */
    public Channel currentChannel;
    /**
     * The popup cursor: an index into AppState.categories, and chnIndex an index into channels.
     */
    public int catIndex;
    public int chnIndex;
    /**
     * The on-air pair. onStop saves it as player_cat and player_chn, and onStart reads it back.
     */
    public int playingCatIndex;
    public int playingChnIndex;
    public int pageSize;

    /**
     * A copy of AppState.categories, filled in onStart and shown by catAdapter. The field is
     * final, so updates go through clear, addAll and notifyDataSetChanged.
     */
    public final ArrayList<Category> catItems = new ArrayList<>();
    /**
     * The rows of the category at catIndex, given to chnAdapter. fillChannels rebuilds this list
     * in place and notifies the adapter.
     */
    public final ArrayList<Channel> channels = new ArrayList<>();
    /**
     * The live favourites, read from the fav_list JSON in onStart. They become the rows of
     * category 0.
     */
    public ArrayList<FavoriteItem> favList = new ArrayList<>();
    public CategoryListAdapter catAdapter;
    public ChannelEpisodeAdapter chnAdapter;
    /**
     * Both lists use one listener class: selector 0 serves the category list and selector 1 the
     * channel list.
     */
    public final AdapterView.OnItemClickListener onCatItemClick = new PlayerItemClickListener(this, 0);
    public final AdapterView.OnItemClickListener onChnItemClick = new PlayerItemClickListener(this, 1);
    // Stored Base64-encoded behind a ten-character prefix, itself Base64-encoded
    public final String baseUrl = new String(Base64.decode(new String(Base64.decode("bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU", Base64.DEFAULT)).substring(10), Base64.DEFAULT));

    public SurfaceView videoSurface;
    public SurfaceHolder surfaceHolder;
    public LibVLC libVlc;
    /**
     * Created in onStart and released in onStop.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Null leaves the ratio to VLC; otherwise it holds the saved aspect text.
     */
    public String aspect;
    public long mediaLength = 0L;
    public Boolean seeking = Boolean.FALSE;
    // Playback time from which the controls hide 5 s later; 0 starts the count at the next tick.
    public long hideControlsAt = 0L;

    public LinearLayout popupWin;
    public LinearLayout popChannels;
    public LinearLayout linearCatList;
    public LinearLayout linearChnList;
    public ListView catList;
    public ListView chnList;
    public TextView catName;
    public EditText chnSearch;
    public FrameLayout searchFrame;
    public LinearLayout linearSearch;
    public ImageView clearSearch;
    public LinearLayout btSearch;
    public LinearLayout btBack;
    public LinearLayout homeItemButton;

    public LinearLayout popMessage;
    public LinearLayout popMessageYes;
    public LinearLayout popMessageNo;
    public TextView popMessageInfo;
    public TextView popMessageText;
    public TextView popMessageYesText;
    public TextView popMessageNoText;
    public LinearLayout popupMessage;
    public TextView popupMessageText;

    public LinearLayout playerControls;
    public SeekBar seekBar;
    public TextView videoCurrent;
    public TextView videoDuration;
    public ProgressBar loadingProgress;
    public TextView currentTime;
    /**
     * A 24-hour hours:minutes format, built in onCreate with the default locale and time zone.
     */
    public SimpleDateFormat timeFormat;
    public TextView videoResolution;
    public TextView videoCodec;
    public LinearLayout epgBar;
    public TextView epgCurrent;
    public TextView epgCurrentDesc;
    public TextView epgStartCurrent;
    public TextView epgNext;
    public TextView epgNextDesc;
    public TextView epgStartNext;
    public ProgressBar epgProgress;
    public LinearLayout defLayout;
    public LinearLayout defRadios;

    public GestureDetector gestureDetector;
    public View opVolumeBrightness;
    public ImageView opBg;
    public ImageView opPercent;
    public AudioManager audioManager;
    /**
     * The range and current level of the music stream, read once in onCreate.
     */
    public int maxVolume;
    public int volume;
    public float brightness;

    /**
     * This returns null when the index is past the end of AppState.categories.
     */
    public static Category findCategory(int index) {
        // For example, with 5 categories, index 4 gives the last one and index 5 gives null.
        return (AppState.categories.size() > index) ? AppState.categories.get(index) : null;
    }

    /**
     * This returns 0 whenever the player is not playing, including while paused.
     */
    public final long getPlayerTime() {
        // The result is in LibVLC milliseconds, the same unit that callers store in
        // hideControlsAt.
        if (mediaPlayer.isPlaying()) return mediaPlayer.getTime();
        return 0L;
    }

    public final void stopPlayback() {
        // With no player yet, as before onStart, this does nothing; otherwise it pauses, then
        // stops, the current media.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
    }

    /**
     * From the list this plays channels[chnIndex] of the category at catIndex and makes them the
     * playing ones. Otherwise, as in the retry after an error, it plays the playing channel again.
     */
    public final void playChannel(boolean fromList) {
        // The old stream is stopped first, so after a failure below nothing plays instead of the
        // previous channel.
        stopPlayback();
        if (fromList) {
            // An index past the end, such as 3 with three rows, returns after stopping and leaves
            // the playing pair unchanged.
            if (this.channels.size() <= this.chnIndex) return;
            this.currentChannel = this.channels.get(this.chnIndex);
            this.playingCategory = findCategory(this.catIndex);
            this.playingCatIndex = this.catIndex;
            this.playingChnIndex = this.chnIndex;
        }
        if (this.currentChannel == null) return;
        // Resetting this to 0 starts the hide count afresh for the new stream.
        this.hideControlsAt = 0L;
        // The link carries the channel id and AppState.hash, like the movie and episode links.
        String channelUrl = baseUrl + "/android/live?action=link&id=" + this.currentChannel.id + "&hash=" + AppState.hash;
        // An error while building or starting the media is only printed; the guide task below
        // still starts.
        try {
            Media media = new Media(libVlc, Uri.parse(channelUrl));
            mediaPlayer.setMedia(media);
            mediaPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts guide task 0 for the channel now on air, with no arguments.
        new EpgCastTask(this, 0).execute(new String[0]);
    }

    /**
     * Opens the list popup on the playing category, with the playing channel selected.
     */
    public final void showChannelList() {
        this.playerControls.setVisibility(View.GONE);
        // The popup always opens on the on-air category and drops any earlier browsing position.
        this.catIndex = this.playingCatIndex;
        this.chnIndex = this.playingChnIndex;
        this.currentCategory = findCategory(this.catIndex);
        // The guide task refills channels from the category before it runs; the favourites are
        // rebuilt after it.
        if (this.currentCategory != null)
            new ProgramLoadTask(this, 0).execute(new String[0]);
        // This fills the rows at once on the UI thread, so index 0 shows the favourites even when
        // no guide task starts.
        fillChannels();
        if (this.currentCategory != null)
            this.catName.setText(this.currentCategory.name);
        this.popupWin.setVisibility(View.VISIBLE);
        this.popChannels.setVisibility(View.VISIBLE);
        this.catList.setVisibility(View.GONE);
        this.linearCatList.setVisibility(View.GONE);
        this.chnList.setVisibility(View.VISIBLE);
        this.linearChnList.setVisibility(View.VISIBLE);
        // Checking marks the playing row, while setSelection scrolls to chnIndex. Both come from
        // the playing pair here, so they point at the same row.
        this.catList.setItemChecked(this.catIndex, true);
        this.chnList.setItemChecked(this.playingChnIndex, true);
        this.chnList.setSelection(this.chnIndex);
        this.chnList.requestFocus();
        // Runs layout runnable 1 half a second after the popup becomes visible.
        new Handler().postDelayed(new PlayerLayoutRunnable(this, 1), 500L);
    }

    /**
     * A live stream has no end of its own, so an end means the stream dropped: the playing
     * channel is started again.
     */
    public final void handleEndReached(Boolean restart) {
        // Nothing happens when the flag is false. The argument must not be null, because it is
        // unboxed.
        if (restart) playChannel(false);
    }

    /**
     * Fills channels with the rows of the category at catIndex; category 0 is built from favList.
     */
    private void fillChannels() {
        // currentCategory is refreshed here, so callers only need to set catIndex.
        this.currentCategory = findCategory(this.catIndex);
        this.channels.clear();
        if (this.catIndex == 0) {
            // Favourite rows carry only an id and a name. Their guide fields keep their defaults:
            // null titles and zero times.
            for (int i = 0; i < this.favList.size(); i++) {
                Channel channel = new Channel();
                channel.id = this.favList.get(i).channelId;
                channel.name = this.favList.get(i).channelName;
                this.channels.add(channel);
            }
        } else if (this.currentCategory != null) {
            // These are the category's own Channel objects, not copies, so a change to a row shows
            // in both lists.
            this.channels.addAll(this.currentCategory.channels);
        }
        this.chnAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        this.videoSurface = (SurfaceView) findViewById(R.id.sfVideoPlayer);
        this.popupWin = (LinearLayout) findViewById(R.id.popupwin);
        this.popChannels = (LinearLayout) findViewById(R.id.pop_channels);
        this.linearCatList = (LinearLayout) findViewById(R.id.linearcatlist);
        this.linearChnList = (LinearLayout) findViewById(R.id.linearchnlist);
        this.catList = (ListView) findViewById(R.id.cat_list);
        this.chnList = (ListView) findViewById(R.id.chn_list);
        this.catName = (TextView) findViewById(R.id.txtcat);
        this.chnSearch = (EditText) findViewById(R.id.chn_search);
        this.searchFrame = (FrameLayout) findViewById(R.id.frm_search);
        this.linearSearch = (LinearLayout) findViewById(R.id.linear_search);
        this.clearSearch = (ImageView) findViewById(R.id.clr_search);
        this.btSearch = (LinearLayout) findViewById(R.id.bt_search);
        this.btBack = (LinearLayout) findViewById(R.id.bt_back);
        this.homeItemButton = (LinearLayout) findViewById(R.id.bt_home);
        this.popMessage = (LinearLayout) findViewById(R.id.pop_message);
        this.popMessageYes = (LinearLayout) findViewById(R.id.pop_message_yes);
        this.popMessageNo = (LinearLayout) findViewById(R.id.pop_message_no);
        this.popMessageInfo = (TextView) findViewById(R.id.pop_message_info);
        this.popMessageText = (TextView) findViewById(R.id.pop_message_text);
        this.popMessageYesText = (TextView) findViewById(R.id.pop_message_yes_text);
        this.popMessageNoText = (TextView) findViewById(R.id.pop_message_no_text);
        this.popupMessage = (LinearLayout) findViewById(R.id.popup_message);
        this.popupMessageText = (TextView) findViewById(R.id.popup_message_text);
        this.playerControls = (LinearLayout) findViewById(R.id.rlPlayerContorls);
        this.seekBar = (SeekBar) findViewById(R.id.sbPlayerProgress);
        this.videoCurrent = (TextView) findViewById(R.id.tvVideoCurrent);
        this.videoDuration = (TextView) findViewById(R.id.tvVideoDuration);
        this.loadingProgress = (ProgressBar) findViewById(R.id.pbLoading);
        this.currentTime = (TextView) findViewById(R.id.tv_current_time);
        this.videoResolution = (TextView) findViewById(R.id.tv_video_resolution);
        this.videoCodec = (TextView) findViewById(R.id.tv_video_bitrate);
        this.epgBar = (LinearLayout) findViewById(R.id.epg_bar);
        this.epgCurrent = (TextView) findViewById(R.id.epg_current);
        this.epgCurrentDesc = (TextView) findViewById(R.id.epg_current_desc);
        this.epgStartCurrent = (TextView) findViewById(R.id.epg_start_current);
        this.epgNext = (TextView) findViewById(R.id.epg_next);
        this.epgNextDesc = (TextView) findViewById(R.id.epg_next_desc);
        this.epgStartNext = (TextView) findViewById(R.id.epg_start_next);
        this.epgProgress = (ProgressBar) findViewById(R.id.epg_progress);
        this.defLayout = (LinearLayout) findViewById(R.id.def_layout);
        this.defRadios = (LinearLayout) findViewById(R.id.def_radios);
        this.opVolumeBrightness = findViewById(R.id.operation_volume_brightness);
        this.opPercent = (ImageView) findViewById(R.id.operation_percent);
        this.opBg = (ImageView) findViewById(R.id.operation_bg);
        this.timeFormat = new SimpleDateFormat("HH:mm");
        // Touch events reach this detector through onTouchEvent.
        this.gestureDetector = new GestureDetector(this, new LivePlayerGestureListener(this));
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The brightness starts at 0.5 and is not read from the window.
        this.brightness = 0.5f;

        this.catAdapter = new CategoryListAdapter(this, this.catItems);
        this.catList.setAdapter(this.catAdapter);
        // Single choice mode lets setItemChecked mark exactly one row in each list.
        this.catList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.chnAdapter = new ChannelEpisodeAdapter(this, this.channels);
        this.chnList.setAdapter(this.chnAdapter);
        this.chnList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.catList.setOnItemClickListener(this.onCatItemClick);
        this.chnList.setOnItemClickListener(this.onChnItemClick);
        this.chnList.setOnItemLongClickListener(new PlayerListLongClickListener(this));
        // One key listener class serves every view, told apart by its number: 7 for the category
        // list, 8 for the channel list, and the numbers below for the buttons and the search
        // field.
        this.catList.setOnKeyListener(new PlayerKeyListener(this, 7));
        this.chnList.setOnKeyListener(new PlayerKeyListener(this, 8));

        this.btBack.setOnClickListener(new PlayerClickListener(this, 0));
        this.btBack.setOnKeyListener(new PlayerKeyListener(this, 0));
        this.btBack.setOnFocusChangeListener(new PlayerFocusListener(this, 0));
        this.btSearch.setOnClickListener(new PlayerClickListener(this, 1));
        this.btSearch.setOnKeyListener(new PlayerKeyListener(this, 1));
        this.btSearch.setOnFocusChangeListener(new PlayerFocusListener(this, 1));
        this.clearSearch.setOnClickListener(new PlayerClickListener(this, 2));
        this.clearSearch.setOnKeyListener(new PlayerKeyListener(this, 2));
        this.clearSearch.setOnFocusChangeListener(new PlayerFocusListener(this, 2));
        this.chnSearch.setOnKeyListener(new PlayerKeyListener(this, 3));
        this.chnSearch.setOnFocusChangeListener(new PlayerFocusListener(this, 3));
        this.chnSearch.addTextChangedListener(new SearchTextWatcher(this));
        this.homeItemButton.setOnClickListener(new PlayerClickListener(this, 3));
        this.homeItemButton.setOnKeyListener(new PlayerKeyListener(this, 6));
        this.homeItemButton.setOnFocusChangeListener(new PlayerFocusListener(this, 4));
        this.popMessage.setOnClickListener(new PlayerClickListener(this, 4));
        this.popMessageYes.setOnClickListener(new PlayerClickListener(this, 5));
        this.popMessageYes.setOnKeyListener(new PlayerKeyListener(this, 5));
        this.popMessageNo.setOnClickListener(new PlayerClickListener(this, 6));
        this.popMessageNo.setOnKeyListener(new PlayerKeyListener(this, 4));
        this.playerControls.setOnTouchListener(new PlaybackTouchListener(this, 2));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        // Every popup and the loading spinner start hidden. onStart then shows the controls and
        // starts playback.
        this.popupWin.setVisibility(View.GONE);
        this.popMessage.setVisibility(View.GONE);
        this.popupMessage.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
        // The login or status message is shown once, shortly after the screen opens.
        new Handler().postDelayed(new PlayerLayoutRunnable(this, 0), 1000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // With the video in front, OK opens the channel list.
                if (this.popupWin.getVisibility() == View.VISIBLE)
                    return false;
                showChannelList();
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back closes the list popup and shows the controls; with the video in front it
                // opens the list.
                if (this.popupWin.getVisibility() == View.VISIBLE) {
                    this.popupWin.setVisibility(View.GONE);
                    this.playerControls.setVisibility(View.VISIBLE);
                    this.hideControlsAt = getPlayerTime();
                } else {
                    showChannelList();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                // While the list popup is visible, these keys are left to the focused views.
                if (this.popupWin.getVisibility() == View.VISIBLE)
                    return false;
                // Up plays the next channel of the playing category and down the previous one; at
                // either end of the list the key does nothing.
                int step = (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) ? 1 : -1;
                // The rows are refilled from the playing category, because the popup may have been
                // browsing a different one.
                this.catIndex = this.playingCatIndex;
                fillChannels();
                // Example: with playingChnIndex 4 and 10 rows, up gives 5 and plays it. At 9, up
                // gives 10, which fails the range check, so chnIndex goes back to 9.
                this.chnIndex = this.playingChnIndex + step;
                if (this.chnIndex >= 0 && this.chnIndex < this.channels.size()) {
                    // playChannel(true) also copies catIndex and chnIndex into the playing pair.
                    playChannel(true);
                    this.playerControls.setVisibility(View.VISIBLE);
                } else {
                    this.chnIndex = this.playingChnIndex;
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // A playing stream pauses and a paused one resumes. In any other state, such as
                // stopped or failed, the channel's link is opened again.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else if (mediaPlayer.getPlayerState() == 4) { // paused
                    mediaPlayer.play();
                } else {
                    playChannel(false);
                }
                this.playerControls.setVisibility(View.VISIBLE);
                // The controls' hide count starts from the current playback position.
                this.hideControlsAt = getPlayerTime();
                return true;
        }
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // LibVLC and the player are built on every start and released in onStop, so each visit to
        // the screen gets a new pair.
        try {
            ArrayList<String> options = new ArrayList<>();
            // Audio goes out through OpenSL ES with time stretching enabled, and -vvv raises the
            // log detail.
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            libVlc = new LibVLC(PlayerActivity.this, options);
            String applicationName = getResources().getString(R.string.app_name);
            // Example: "AppName/3.5.9 ( MODEL / Android RELEASE )", used both as the player name
            // and as the HTTP user agent.
            String userAgent = applicationName + "/3.5.9" + " ( " + Build.MODEL + " / Android " + Build.VERSION.RELEASE + " )";
            libVlc.setUserAgent(userAgent, userAgent);
            surfaceHolder = videoSurface.getHolder();
            mediaPlayer = new MediaPlayer(libVlc);
            surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            // Keep-screen-on stops the display from sleeping while the video surface is shown.
            surfaceHolder.setKeepScreenOn(true);
            mediaPlayer.setEventListener(new PlayerEventListener(this));
            IVLCVout vout = mediaPlayer.getVLCVout();
            vout.setVideoView(videoSurface);
            // The callback receives the same vout that is attached on the next line.
            vout.addCallback(new PlayerSurfaceCallback(this, vout));
            vout.attachViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The live favourites are saved as JSON under "fav_list"; nothing saved gives an empty list.
        ArrayList<FavoriteItem> savedFavorites = new Gson().fromJson(AppState.preferences.getString("fav_list", null), new FavoriteItemListToken().getType());
        // A missing preference makes Gson return null, which is replaced here by an empty list.
        this.favList = (savedFavorites != null) ? savedFavorites : new ArrayList<>();
        // "Auto" (or the settings screen's default "auto") leaves the ratio to VLC.
        String aspectValue = AppState.preferences.getString("aspect", "Auto");
        this.aspect = aspectValue.equalsIgnoreCase("auto") ? null : aspectValue;
        // Each start plays the category and channel that played last; the first category after
        // the favourites is the default.
        this.catIndex = AppState.preferences.getInt("player_cat", 1);
        this.chnIndex = AppState.preferences.getInt("player_chn", 0);
        // The popup and playing pairs start out equal, so playChannel(true) below plays the saved
        // channel again.
        this.playingCatIndex = this.catIndex;
        this.playingChnIndex = this.chnIndex;
        // The categories are copied again on every start, so a reload since the last visit shows
        // up.
        this.catItems.clear();
        this.catItems.addAll(AppState.categories);
        this.catAdapter.notifyDataSetChanged();
        fillChannels();
        // Resets AppState.dialogMode to 0 each time the screen starts.
        AppState.dialogMode = 0;

        this.popupWin.setVisibility(View.GONE);
        this.playerControls.setVisibility(View.VISIBLE);
        playChannel(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The on-air pair is saved, not the popup cursor, so a channel that was only browsed to is
        // not restored.
        AppState.editor.putInt("player_cat", this.playingCatIndex);
        AppState.editor.putInt("player_chn", this.playingChnIndex);
        AppState.editor.apply();
        stopPlayback();
        // The views are detached first, then the player and then LibVLC are released; onStart
        // builds new ones.
        if (mediaPlayer != null) {
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.release();
            libVlc.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Lifting the finger hides the volume and brightness overlay. Every event still goes to
        // the gesture detector, and its result is returned.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            opVolumeBrightness.setVisibility(View.INVISIBLE);
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The UI visibility flags are applied again each time the window regains focus, for
        // example after a dialog closes.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }
}
