/*
 * Runs a full-screen movie player with a browsing overlay. The overlay has a two-column grid of
 * movie categories from AppState.movieGroups and a horizontal strip of movies for the chosen
 * category, where category 0 is a replay list of movies watched before. Clicking a category fills
 * the strip and selects its first movie; clicking a movie shows its details, and clicking the same
 * movie again hides the overlay and plays it through libVLC. onStart builds the libVLC instance
 * and player that onStop releases, so playback only works between those two calls. Remote keys
 * drive pause, resume, aspect ratio and one-percent seeks, and Back steps from playback to the
 * overlay, then to the category grid, then to SettingActivity. The replay list is stored as JSON
 * under the "replay_vod" preference key on Back during playback and in onStop, and read again in
 * onStart.
 */
package com.GalriNor.Pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import com.google.gson.Gson;
import app.list.ItemClickListener;
import app.list.MixedListAdapter;
import app.list.VodAdapter;
import app.list.VodClickListener;
import model.AppState;
import model.Category;
import com.GalriNor.Pro.Channel;
import model.HistoryItem;

/**
 * Both adapters built in onCreate get this activity as their listener. OnRecyclerVodClick treats
 * its position as a category index and OnRecyclerClick treats it as a movie index.
 */
public class VodPlayerActivity extends AppCompatActivity implements ItemClickListener, VodClickListener {
    /**
     * Set to 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_INDEX;

    /**
     * Category currently in use, always looked up through getGroupAt, so it is null when the index
     * is past the end of AppState.movieGroups.
     */
    public Category currentGroup;
    /**
     * Replay history of HistoryItem entries holding id, name and position. onStart replaces it
     * with the list Gson decodes, and it is written back as JSON on Back during playback and in
     * onStop. Each position comes from getPlayerTime.
     */
    public ArrayList replayList = new ArrayList<>();
    /**
     * savedListType, previousCategoryIndex and currentIndex take a snapshot of the browsing
     * selection when a movie starts playing; playMovie(false) plays from these fields again.
     */
    public int savedListType;
    public int previousCategoryIndex;
    public int currentIndex;
    public Channel currentMovie;
    public int mainListType;
    /**
     * categoryIndex and selectedIndex track the category and movie highlighted in the overlay,
     * which can differ from what is playing.
     */
    public int categoryIndex;
    public int selectedIndex;

    /**
     * Categories shown in the grid; onCreate fills it from AppState.movieGroups.
     */
    public final ArrayList categoryItems = new ArrayList<>();
    /**
     * Movies in the horizontal strip, backed by movieAdapter. Items are Channel objects; for the
     * replay category only id and name are set.
     */
    public final ArrayList movieItems = new ArrayList<>();
    public final ArrayList movieItemsCopy = new ArrayList<>();
    /**
     * Server root used for poster and stream URLs; assigned in the instance initializer near the
     * end of the class.
     */
    public final String baseUrl;

    public SurfaceView videoSurface;
    public SurfaceHolder surfaceHolder;
    public LibVLC libVlc;
    /**
     * Null until onStart creates it, and released in onStop.
     */
    public MediaPlayer mediaPlayer = null;

    public RecyclerView categoryList;
    public RecyclerView movieRecycler;
    public MixedListAdapter categoryAdapter;
    public VodAdapter movieAdapter;

    public LinearLayout categoryListLayout;
    public LinearLayout channelsLayout;
    public LinearLayout searchTabBar;
    public LinearLayout popupWindow;
    public TextView channelNameText;
    public TextView categoryText;
    public TextView aspectRatioText;
    public LinearLayout controlsLayout;
    public EditText searchEdit;
    public FrameLayout searchFrame;
    public ImageView clearSearchButton;
    public LinearLayout searchLayout;
    public LinearLayout searchButton;
    public RadioButton movieRadio;
    public RadioGroup mainListGroup;
    public LinearLayout homeButton;
    public LinearLayout messageLayer;
    public LinearLayout yesLayout;
    public LinearLayout noLayout;
    public TextView messageInfoText;
    public TextView messageText;

    public TextView movieNameText;
    public TextView descText;
    public TextView actorsText;
    public TextView genreText;
    public TextView directorText;
    public TextView dateText;
    public TextView rateText;
    public TextView onmText;
    public ImageView posterImage;

    public TextView currentTimeText;
    public TextView durationText;
    public SeekBar progressSeekBar;
    public ImageView playButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public ProgressBar loadingBar;

    /**
     * Percentage from 0 to 100 of the last key seek, not a time.
     */
    public long seekPercent = 0L;
    public AudioManager audioManager;
    public int maxVolume;
    /**
     * volume and brightness start at -1 and get real values in onCreate: the music stream volume,
     * and 0.5 for brightness.
     */
    public int volume = -1;
    public float brightness = -1f;
    public GestureDetector gestureDetector;
    public View operationVolumeBrightness;
    public ImageView operationPercent;
    public ImageView operationBg;

    /**
     * Set when a D-pad or media-key seek begins.
     */
    public Boolean seeking = Boolean.FALSE;
    /**
     * The key-seek code treats this as seconds, and it must be above zero before any key seek
     * runs.
     */
    public long mediaDuration = 0L;
    /**
     * Aspect ratio string handed to libVLC; the up and media-next keys cycle it.
     */
    public String aspectRatio = "16:9";

    /**
     * First click on a movie other than the one named in movieNameText shows its details; a click
     * on the movie already named there starts full-screen playback. In the replay category with
     * AppState.replayDeleteMode set, a click only opens the delete confirmation.
     */
    @Override
    public void OnRecyclerClick(int position) {
        this.selectedIndex = position;
        // Delete confirmation for the replay list: focus starts on the No button.
        if (this.categoryIndex == 0 && AppState.replayDeleteMode) {
            this.messageInfoText.setText("Delete '" + this.movieNameText.getText() + "' !");
            this.messageText.setText("Delete Movie From Replay List?");
            this.messageLayer.setVisibility(View.VISIBLE);
            this.noLayout.requestFocus();
            return;
        }
        // Nothing happens without a category, for example when categoryIndex is past the end of
        // AppState.movieGroups.
        if (this.currentGroup == null)
            return;
        // The playing-position fields are updated before the bounds check, so they change even
        // when the index turns out to be past the end of movieItems.
        this.savedListType = this.mainListType;
        this.previousCategoryIndex = this.categoryIndex;
        this.currentIndex = this.selectedIndex;
        if (this.movieItems.size() <= this.currentIndex)
            return;
        this.currentGroup = getGroupAt(this.categoryIndex);
        this.currentMovie = (Channel)this.movieItems.get(this.currentIndex);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ((LinearLayoutManager)this.movieRecycler.getLayoutManager()).scrollToPositionWithOffset(position, displayMetrics.widthPixels / 2);
        // A second click is detected by comparing the displayed name, not the id, with the clicked
        // movie's name.
        if (this.movieNameText.getText().toString().equals(this.currentMovie.name)) {
            // While AppState.clicking is set, the second click does nothing.
            if (!AppState.clicking) {
                this.popupWindow.setVisibility(View.GONE);
                this.controlsLayout.setVisibility(View.VISIBLE);
                getPlayerTime();
                this.categoryListLayout.setVisibility(View.GONE);
                this.channelsLayout.setVisibility(View.VISIBLE);
                this.searchTabBar.setVisibility(View.VISIBLE);
                playMovie(true);
            }
        } else {
            // First click: every detail field is cleared, then the poster is requested from
            // baseUrl + "/logo/vod/" + id, and ProgramLoadTask fills in the rest of the details.
            this.genreText.setText("");
            this.actorsText.setText("");
            this.dateText.setText("");
            this.directorText.setText("");
            this.movieNameText.setText("");
            this.descText.setText("");
            this.rateText.setText("");
            this.onmText.setText("");
            Glide.with(this.posterImage).load("").into(this.posterImage);
            Glide.with(this.posterImage).load(baseUrl + "/logo/vod/" + this.currentMovie.id).into(this.posterImage);
            this.movieNameText.setText(this.currentMovie.name);
            (new ProgramLoadTask(this, 1)).execute(new String[0]);
        }
    }

    /**
     * Handles a click on a category. It records the category, refills movieItems, resets the
     * detail pane, selects the first movie through OnRecyclerClick(0) and switches the overlay
     * from the category grid to the movie strip.
     */
    @Override
    public void OnRecyclerVodClick(int position) {
        // AppState.replaySelected is true only for position 0, the replay category.
        if (position == 0) {
            AppState.replaySelected = Boolean.TRUE;
        } else {
            AppState.replaySelected = Boolean.FALSE;
        }
        this.categoryIndex = position;
        this.currentGroup = getGroupAt(position);
        // The replay category is built locally from the history entries, with only the id and name
        // copied into each Channel. Other categories are loaded by VodStreamTask.
        if (this.categoryIndex == 0) {
            // The first category shows the replay list
            this.movieItems.clear();
            this.movieItemsCopy.clear();
            if (!this.replayList.isEmpty()) {
                for (int i = 0; i < this.replayList.size(); i++) {
                    Channel channel = new Channel();
                    channel.id = ((HistoryItem) this.replayList.get(i)).id;
                    channel.name = ((HistoryItem) this.replayList.get(i)).name;
                    this.movieItems.add(channel);
                }
                this.movieItemsCopy.addAll(this.movieItems);
            }
        } else {
            (new VodStreamTask(this)).execute(new String[0]);
        }
        // The strip is animated in from the right each time a category is opened.
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this,
                getResources().getIdentifier("layout_animation_from_right", "anim", getPackageName()));
        this.movieRecycler.setLayoutAnimation(layoutAnimationController);
        this.movieAdapter.notifyDataSetChanged();
        this.movieRecycler.scheduleLayoutAnimation();
        // Selection resets to the first movie. OnRecyclerClick(0) below then shows its details, or
        // the delete prompt when replay delete mode is on in the replay category.
        this.selectedIndex = 0;
        this.genreText.setText("");
        this.actorsText.setText("");
        this.dateText.setText("");
        this.directorText.setText("");
        this.movieNameText.setText("");
        this.descText.setText("");
        this.rateText.setText("");
        this.onmText.setText("");
        // position must be a valid index into categoryItems; ArrayList.get throws for one that is
        // out of range.
        this.categoryText.setText(((Category) this.categoryItems.get(position)).name);
        Glide.with(this.posterImage).load("").into(this.posterImage);
        OnRecyclerClick(this.selectedIndex);
        this.categoryListLayout.setVisibility(View.GONE);
        this.channelsLayout.setVisibility(View.VISIBLE);
        this.searchTabBar.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new VodPlayerRunnable(this, 11), 200L);
    }

    /**
     * Starts playback of movieItems[currentIndex] through libVLC and needs the mediaPlayer that
     * onStart creates. With fromListMode true it first copies the browsing selection into the
     * playing-position fields; with false it uses the stored fields. A null argument throws when
     * it is unboxed.
     */
    public final void playMovie(Boolean fromListMode) {
        // Any current playback is stopped before the new media is set.
        stopPlayer();

        if (fromListMode) {
            this.currentGroup = getGroupAt(categoryIndex);
            if (this.currentGroup == null) return;
            this.savedListType = this.mainListType;
            this.previousCategoryIndex = this.categoryIndex;
            this.currentIndex = this.selectedIndex;
        } else {
            // Resuming from a key press reuses previousCategoryIndex and currentIndex from the last play
            // from the list. It does not use the current selection.
            if (getGroupAt(this.previousCategoryIndex) == null) return;
        }

        // Bounds check on the strip: with 3 movies, a currentIndex of 3 returns without playing.
        if (this.movieItems.size() <= this.currentIndex) return;
        this.currentMovie = (Channel) this.movieItems.get(this.currentIndex);

        this.channelNameText.setText(this.currentMovie.name);
        // Each new movie resets the aspect text and the progress display, but the aspectRatio
        // field keeps its value.
        this.aspectRatioText.setText("Full Screen 16:9");
        progressSeekBar.setProgress(0);
        currentTimeText.setText("00:00");
        durationText.setText("00:00");

        // Build movie URL
        // The link carries the movie id and AppState.hash as query parameters.
        String movieUrl = baseUrl + "/android/movie?action=link&id=" + currentMovie.id + "&hash=" + AppState.hash;

        try {
            // A failure while building or starting the media is only printed, and the method still
            // goes on to the resume and details steps.
            Uri mediaUri = Uri.parse(movieUrl);
            Media media = new Media(libVlc, mediaUri);

            mediaPlayer.setMedia(media);
            mediaPlayer.play();

            new Handler().postDelayed(new VodPlayerRunnable(this, 8), 7000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resume from replay position if available
        if (replayList != null && replayList.size() > 0) {
            // Resume: the first replay entry with the same id gives the start position, and it is
            // sought right after play() is called.
            for (int i = 0; i < replayList.size(); i++) {
                if (((HistoryItem) replayList.get(i)).id == currentMovie.id) {
                    long resumePosition = ((HistoryItem) replayList.get(i)).position;
                    seekTo(resumePosition);
                    break;
                }
            }
        }

        // Load movie details for groups with a non-zero id
        if (currentGroup.id != 0) {
            new ProgramLoadTask(this, 1).execute(new String[0]);
        }
    }

    /**
     * The value is the libVLC player time in milliseconds, so it can be passed back to seekTo
     * unchanged.
     */
    public final long getPlayerTime() {
        // This returns 0 unless the player is playing or paused (state 4). Callers treat
        // 0 as having no position to store.
        if (mediaPlayer.isPlaying() || mediaPlayer.getPlayerState() == 4) return mediaPlayer.getTime();
        return 0L;
    }

    /**
     * time is in milliseconds; key seeks convert their seconds value by multiplying by 1000.
     */
    public final void seekTo(long time) {
        mediaPlayer.setTime(time);
    }

    /**
     * Does nothing while mediaPlayer is null, for example before the first onStart.
     */
    public final void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
    }

    /**
     * Binds views and listeners, fills the category grid with AppState.movieGroups and fills the
     * strip with the current category's movies. The player itself is created in onStart, not here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart replaces this list again when a saved replay list exists.
        this.replayList = new ArrayList();
        setContentView(R.layout.vod_player);
        this.searchEdit = (EditText)findViewById(R.id.chn_search);
        this.searchFrame = (FrameLayout)findViewById(R.id.frm_search);
        this.clearSearchButton = (ImageView)findViewById(R.id.clr_search);
        this.searchLayout = (LinearLayout)findViewById(R.id.linear_search);
        this.searchButton = (LinearLayout)findViewById(R.id.bt_search);
        this.aspectRatioText = (TextView)findViewById(R.id.txt_aspect_ratio);
        this.categoryText = (TextView)findViewById(R.id.txtcat);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        // Touches on the activity go through this detector; onTouchEvent forwards each event to
        // it.
        this.gestureDetector = new GestureDetector(this, new PlayerGestureListener(this, 2));
        this.operationVolumeBrightness = findViewById(R.id.operation_volume_brightness);
        this.operationPercent = (ImageView)findViewById(R.id.operation_percent);
        this.operationBg = (ImageView)findViewById(R.id.operation_bg);
        // Volume is tracked on the music stream, with maxVolume as its upper bound.
        this.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.brightness = 0.5f;
        this.searchTabBar = (LinearLayout)findViewById(R.id.search_tlbar);
        this.popupWindow = (LinearLayout)findViewById(R.id.popupwin);
        this.messageLayer = (LinearLayout)findViewById(R.id.pop_message);
        this.yesLayout = (LinearLayout)findViewById(R.id.pop_message_yes);
        this.noLayout = (LinearLayout)findViewById(R.id.pop_message_no);
        this.messageInfoText = (TextView)findViewById(R.id.pop_message_info);
        this.messageText = (TextView)findViewById(R.id.pop_message_text);
        this.popupWindow.setVisibility(View.GONE);
        this.channelsLayout = (LinearLayout)findViewById(R.id.pop_channels);
        this.mainListGroup = (RadioGroup)findViewById(R.id.main_list);
        this.categoryList = (RecyclerView)findViewById(R.id.cat_list);
        this.movieRecycler = (RecyclerView)findViewById(R.id.chn_list);
        this.categoryListLayout = (LinearLayout)findViewById(R.id.linearcatlist);
        this.channelNameText = (TextView)findViewById(R.id.channel_name);
        this.homeButton = (LinearLayout)findViewById(R.id.bt_home);
        this.movieNameText = (TextView)findViewById(R.id.vd_name);
        this.descText = (TextView)findViewById(R.id.vd_desc);
        this.actorsText = (TextView)findViewById(R.id.vd_actors);
        this.genreText = (TextView)findViewById(R.id.vd_genre);
        this.directorText = (TextView)findViewById(R.id.vd_Director);
        this.dateText = (TextView)findViewById(R.id.vd_date);
        this.rateText = (TextView)findViewById(R.id.vd_rate);
        this.onmText = (TextView)findViewById(R.id.vd_onm);
        this.posterImage = (ImageView)findViewById(R.id.dett_imge);
        this.controlsLayout = (LinearLayout)findViewById(R.id.rlPlayerContorls);
        this.currentTimeText = (TextView)findViewById(R.id.tvVideoCurrent);
        this.durationText = (TextView)findViewById(R.id.tvVideoDuration);
        this.progressSeekBar = (SeekBar)findViewById(R.id.sbPlayerProgress);
        this.playButton = (ImageView)findViewById(R.id.btnPlay);
        this.prevButton = (ImageView)findViewById(R.id.btnPrev);
        this.nextButton = (ImageView)findViewById(R.id.btnNext);
        this.loadingBar = (ProgressBar)findViewById(R.id.pbLoading);
        this.messageLayer.setOnClickListener(new VodViewClickListener(this, 5));
        this.categoryListLayout.setOnClickListener(new VodViewClickListener(this, 6));
        this.yesLayout.setOnClickListener(new VodViewClickListener(this, 7));
        this.noLayout.setOnClickListener(new VodViewClickListener(this, 8));
        this.noLayout.setOnKeyListener(new VodKeyListener(this, 0));
        this.yesLayout.setOnKeyListener(new VodKeyListener(this, 1));
        this.homeButton.setOnFocusChangeListener(new VodFocusListener(this, 0));
        this.channelsLayout.setOnClickListener(new VodViewClickListener(this, 0));
        this.homeButton.setOnClickListener(new VodViewClickListener(this, 1));
        this.controlsLayout.setVisibility(View.GONE);
        this.controlsLayout.setOnTouchListener(new VodSeekTouchListener(this, 0));
        this.playButton.setOnTouchListener(new VodPlayPauseTouchListener(this));
        this.prevButton.setOnTouchListener(new VodSeekTouchListener(this, 1));
        this.nextButton.setOnTouchListener(new VodSeekTouchListener(this, 2));
        this.progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));
        this.videoSurface = (SurfaceView)findViewById(R.id.sfVideoPlayer);
        this.movieRadio = (RadioButton) findViewById(R.id.btnMovie);
        this.movieRadio.setOnClickListener(new VodViewClickListener(this, 2));
        this.movieRecycler.setOnKeyListener(new NoOpKeyListener());
        this.loadingBar.setVisibility(View.GONE);
        this.popupWindow.setVisibility(View.GONE);
        this.controlsLayout.setVisibility(View.GONE);
        // Falls back to category 0 when categoryIndex is past the end of AppState.movieGroups.
        this.currentGroup = getGroupAt(this.categoryIndex);
        if (this.currentGroup == null) {
            // mainListType takes the first non-empty list in the order categories, movie groups,
            // series groups, and 3 when all are empty.
            if (!AppState.categories.isEmpty()) {
                this.mainListType = 0;
            } else if (!AppState.movieGroups.isEmpty()) {
                this.mainListType = 1;
            } else if (!AppState.seriesGroups.isEmpty()) {
                this.mainListType = 2;
            } else {
                this.mainListType = 3;
            }
            this.categoryIndex = 0;
            this.selectedIndex = 0;
            this.currentGroup = getGroupAt(0);
        }
        this.categoryItems.clear();
        // Whatever was chosen above, the grid lists movie groups and the movie tab is checked.
        mainListType = 1;
        movieRadio.setChecked(true);

        this.categoryItems.addAll(AppState.movieGroups);
        // Clears the click guard so that a second click on a movie can start playback.
        AppState.clicking = Boolean.FALSE;
        MixedListAdapter mixedListAdapter = new MixedListAdapter(this, this.categoryItems, this);
        this.categoryAdapter = mixedListAdapter;
        this.categoryList.setAdapter(mixedListAdapter);
        // Categories are laid out as a two-column grid.
        this.categoryList.setLayoutManager(new GridLayoutManager(this, 2));
        LayoutAnimationController categoryListAnimation = AnimationUtils.loadLayoutAnimation(this,
                getResources().getIdentifier("layout_animation_from_left", "anim", getPackageName()));
        this.categoryList.setLayoutAnimation(categoryListAnimation);
        this.categoryAdapter.notifyDataSetChanged();
        this.categoryList.scheduleLayoutAnimation();
        (new Handler()).postDelayed(new VodPlayerRunnable(this, 0), 1000L);
        // The strip starts with the current category's movies and stays empty when there is no
        // category.
        this.movieItems.clear();
        if (this.currentGroup != null)
            this.movieItems.addAll(this.currentGroup.channels);
        VodAdapter vodAdapter = new VodAdapter(this, this.movieItems, this);
        this.movieAdapter = vodAdapter;
        this.movieRecycler.setAdapter(vodAdapter);
        // Movies scroll horizontally.
        this.movieRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        LayoutAnimationController movieListAnimation = AnimationUtils.loadLayoutAnimation(this,
                getResources().getIdentifier("layout_animation_from_left", "anim", getPackageName()));
        this.movieRecycler.setLayoutAnimation(movieListAnimation);
        this.movieAdapter.notifyDataSetChanged();
        this.movieRecycler.scheduleLayoutAnimation();
        this.movieRecycler.requestFocus();
        this.movieRecycler.scrollToPosition(1);
        this.searchButton.setOnFocusChangeListener(new VodFocusListener(this, 1));
        this.searchButton.setOnClickListener(new VodViewClickListener(this, 3));
        this.searchButton.setOnKeyListener(new VodKeyListener(this, 2));
        this.clearSearchButton.setOnFocusChangeListener(new VodFocusListener(this, 2));
        this.clearSearchButton.setOnKeyListener(new VodKeyListener(this, 3));
        this.clearSearchButton.setOnClickListener(new VodViewClickListener(this, 4));
        this.searchEdit.setOnFocusChangeListener(new VodFocusListener(this, 3));
        this.searchEdit.setOnKeyListener(new VodKeyListener(this, 4));
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this, 2));
    }

    /**
     * Maps remote and media keys to player actions; returning true consumes the key. The seek and
     * aspect keys return false while the overlay is visible, so the lists receive D-pad
     * navigation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Enter and center toggle playback. A playing movie pauses and the controls show with
            // focus on play; otherwise a paused movie (state 4) resumes, and any other state
            // restarts the last played movie through playMovie(false).
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mediaPlayer.isPlaying()) {
                    if(mediaPlayer!=null){
                        mediaPlayer.pause();
                    }
                    controlsLayout.setVisibility(View.VISIBLE);
                    getPlayerTime();
                    playButton.requestFocus();
                } else {
                    if(mediaPlayer.getPlayerState() == 4) { // paused
                        if(mediaPlayer!=null){
                            mediaPlayer.play();
                        }
                    } else{
                        playMovie(Boolean.FALSE);
                    }
                    new Handler().postDelayed(new VodPlayerRunnable(this, 3), 3000);
                }
                return true;
            // Same toggle as Enter, except the controls are shown after either branch.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (mediaPlayer.isPlaying()) {
                    if(mediaPlayer!=null){
                        mediaPlayer.pause();
                    }
                    controlsLayout.setVisibility(View.VISIBLE);
                    getPlayerTime();
                    playButton.requestFocus();
                } else {
                    if(mediaPlayer.getPlayerState() == 4) { // paused
                        if(mediaPlayer!=null){
                            mediaPlayer.play();
                        }
                    } else{
                        playMovie(Boolean.FALSE);
                    }
                    new Handler().postDelayed(new VodPlayerRunnable(this, 4), 3000);
                }
                controlsLayout.setVisibility(View.VISIBLE);
                getPlayerTime();
                return true;

            // Play acts only when the player is not already playing.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (!mediaPlayer.isPlaying()) {
                    if (mediaPlayer.getPlayerState() == 4) { // paused
                        if (mediaPlayer != null) {
                            mediaPlayer.play();
                        }
                    } else
                        playMovie(Boolean.FALSE);
                    new Handler().postDelayed(new VodPlayerRunnable(this, 5), 3000);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Pause acts only in state 3, which the code marks as playing.
                if (mediaPlayer.getPlayerState() == 3) { // playing
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    controlsLayout.setVisibility(View.VISIBLE);
                    getPlayerTime();
                }
                return true;
            // Up and media-next cycle the aspect ratio from 16:9 to 21:9 to 4:3 and back to 16:9,
            // applying it to libVLC on each press.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT: // Aspect Ratio
                if (popupWindow.getVisibility() != View.VISIBLE) {
                    switch (aspectRatio) {
                        case "4:3":
                            aspectRatio = "16:9";
                            aspectRatioText.setText("Full Screen 16:9");
                            break;
                        case "21:9":
                            aspectRatio = "4:3";
                            aspectRatioText.setText("Standard 4:3");
                            break;
                        case "16:9":
                            aspectRatio = "21:9";
                            aspectRatioText.setText("CinemaScope 21:9");
                            break;
                    }

                    mediaPlayer.setAspectRatio(aspectRatio);
                    return true;
                }
                return false;
            // Down, left, previous and rewind step the seek bar back one percent on each key-down.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND: // rewind
                if (popupWindow.getVisibility() == View.VISIBLE)
                    return false;
                // A seek runs only while a seekable stream is playing and its duration is known;
                // otherwise the key is still consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && mediaPlayer.isPlaying()
                        && mediaPlayer.isSeekable() && mediaDuration > 0) {
                    seeking = Boolean.TRUE;
                    controlsLayout.setVisibility(View.VISIBLE);
                    getPlayerTime();
                    // Progress is clamped at 0.
                    int progress = Math.max(0, progressSeekBar.getProgress() - 1);
                    progressSeekBar.setProgress(progress);
                    loadingBar.setVisibility(View.VISIBLE);
                    prevButton.setImageResource(R.drawable.player_previous_fc);
                    nextButton.setImageResource(R.drawable.player_next);
                    // mediaDuration is treated as seconds. With mediaDuration 7200 and progress 51
                    // the target is 3672 s, shown as 1:01:12 and sought at 3672000 ms.
                    long seekTime = mediaDuration * progress / 100;
                    // Under an hour the time shows as mm:ss, so 600 s shows as 10:00.
                    if (seekTime >= 3600) {
                        currentTimeText.setText(String.format("%d:%02d:%02d", seekTime / 3600, seekTime % 3600 / 60, seekTime % 60));
                    } else
                        currentTimeText.setText(String.format("%02d:%02d", seekTime / 60, seekTime % 60));
                    seekTo(seekTime * 1000);
                    seekPercent = progress;
                    new Handler().postDelayed(new VodPlayerRunnable(this, 6), 3000);
                    new Handler().postDelayed(new VodPlayerRunnable(this, 7), 5000);
                }
                return true;
            // Right and fast-forward mirror the rewind case, stepping forward one percent, clamped
            // at 100.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: // forward
                if (popupWindow.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && mediaPlayer.isPlaying()
                        && mediaPlayer.isSeekable() && mediaDuration > 0) {
                    seeking = Boolean.TRUE;
                    controlsLayout.setVisibility(View.VISIBLE);
                    getPlayerTime();
                    int progress = Math.min(100, progressSeekBar.getProgress() + 1);
                    progressSeekBar.setProgress(progress);
                    loadingBar.setVisibility(View.VISIBLE);
                    prevButton.setImageResource(R.drawable.player_previous);
                    nextButton.setImageResource(R.drawable.player_next_fc);
                    // With mediaDuration 3000 and progress 20 the target is 600 s, shown as 10:00
                    // and sought at 600000 ms.
                    long seekTime = mediaDuration * progress / 100;
                    if (seekTime >= 3600) {
                        currentTimeText.setText(String.format("%d:%02d:%02d", seekTime / 3600, seekTime % 3600 / 60, seekTime % 60));
                    } else
                        currentTimeText.setText(String.format("%02d:%02d", seekTime / 60, seekTime % 60));
                    seekTo(seekTime * 1000);
                    seekPercent = progress;
                    new Handler().postDelayed(new VodPlayerRunnable(this, 9), 3000);
                    new Handler().postDelayed(new VodPlayerRunnable(this, 10), 5000);
                }
                return true;

            // Back works in three levels. During playback it opens the overlay and saves the
            // position; from the movie strip it returns to the category grid; from the category
            // grid it opens SettingActivity and finishes this activity.
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow.getVisibility() == View.VISIBLE) {
                    controlsLayout.setVisibility(View.GONE);
                    if (categoryListLayout.getVisibility() == View.VISIBLE) {
                        startActivity(new Intent(this, SettingActivity.class));
                        finish();
                    } else {
                        categoryListLayout.setVisibility(View.VISIBLE);
                        channelsLayout.setVisibility(View.GONE);
                        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this,
                                getResources().getIdentifier("layout_animation_from_right", "anim", getPackageName()));
                        categoryList.setLayoutAnimation(layoutAnimationController);
                        categoryAdapter.notifyDataSetChanged();
                        categoryList.scheduleLayoutAnimation();
                        new Handler().postDelayed(new VodPlayerRunnable(this, 1), 200);
                        searchTabBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    controlsLayout.setVisibility(View.GONE);
                    popupWindow.setVisibility(View.VISIBLE);
                    LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this,
                            getResources().getIdentifier("layout_animation_from_right", "anim", getPackageName()));
                    movieRecycler.setLayoutAnimation(layoutAnimationController);
                    movieAdapter.notifyDataSetChanged();
                    movieRecycler.scheduleLayoutAnimation();
                    // exists records that the movie already has a replay entry, so no new entry is
                    // appended.
                    Boolean exists = false;

                    // Store the current position of the movie in the replay list
                    if (replayList != null && !replayList.isEmpty()) {
                        // An existing entry is replaced in place and keeps its place in the list;
                        // when the player time is 0 the old entry is left untouched.
                        for (int i = 0; i < replayList.size(); i++) {
                            if (((HistoryItem) replayList.get(i)).id == currentMovie.id) {
                                if (getPlayerTime() != 0) {
                                    HistoryItem historyItem = new HistoryItem();
                                    historyItem.id = currentMovie.id;
                                    historyItem.name = currentMovie.name;
                                    historyItem.position = getPlayerTime();
                                    replayList.set(i, historyItem);
                                }
                                exists = true;
                                break;
                            }
                        }
                    }
                    // A movie without an entry is appended at the end, but only when there is a
                    // non-zero time to store.
                    if (!exists && getPlayerTime() != 0) {
                        if (replayList == null) {
                            replayList = new ArrayList();
                        }
                        HistoryItem historyItem = new HistoryItem();
                        historyItem.id = currentMovie.id;
                        historyItem.name = currentMovie.name;
                        historyItem.position = getPlayerTime();
                        replayList.add(historyItem);
                    }
                    // Saved as JSON under "replay_vod", the key that onStart reads.
                    Gson gson = new Gson();
                    String replayJson = gson.toJson(replayList);
                    AppState.editor.putString("replay_vod", replayJson);
                    AppState.editor.apply();
                    // Stopping comes last because getPlayerTime above must read the live position,
                    // and it returns 0 once the player is no longer playing or paused.
                    stopPlayer();
                    new Handler().postDelayed(new VodPlayerRunnable(this, 2), 200);
                }
                return true;
        }
        return false;
    }

    /**
     * Loads the saved replay list, builds a new libVLC instance and player bound to the video
     * surface, and shows the category grid with the overlay. It runs after onCreate and again
     * after each onStop, which releases the previous player.
     */
    @Override
    public final void onStart() {
        super.onStart();
        AppState.listType = 0;
        Gson gson = new Gson();
        // Without a saved value, replayList keeps its contents and movieItems stays as onCreate
        // filled it.
        if (AppState.preferences.getString("replay_vod", null) != null) {
            String replayJson = AppState.preferences.getString("replay_vod", null);
            HistoryItemListToken historyListToken = new HistoryItemListToken();
            // The list Gson returns replaces the old one, and movieItems is rebuilt from it with
            // only id and name set.
            this.replayList.clear();
            this.replayList = (ArrayList) gson.fromJson(replayJson, historyListToken.getType());
            this.movieItems.clear();
            if (!this.replayList.isEmpty())
                for (int i = 0; i < this.replayList.size(); i++) {
                    Channel channel = new Channel();
                    channel.id = ((HistoryItem) this.replayList.get(i)).id;
                    channel.name = ((HistoryItem) this.replayList.get(i)).name;
                    this.movieItems.add(channel);
                }
        }
        this.searchEdit.setText("");
        try {
            // libVLC options: OpenSL ES audio output, audio time stretching and verbose logging.
            ArrayList<String> options = new ArrayList<>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            libVlc = new LibVLC(VodPlayerActivity.this, options);
            String applicationName = getResources().getString(R.string.app_name);
            String versionSuffix = "/3.5.9";
            // The user agent is the app name, a fixed version suffix, and the device model and
            // Android release, and it is passed as both arguments of setUserAgent.
            String userAgent = applicationName + versionSuffix + " ( " + Build.MODEL + " / Android " + Build.VERSION.RELEASE + " )";
            libVlc.setUserAgent(userAgent, userAgent);
            surfaceHolder = videoSurface.getHolder();
            mediaPlayer = new MediaPlayer(libVlc);
            surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            surfaceHolder.setKeepScreenOn(true);
            mediaPlayer.setEventListener(new VodPlayerEventListener(this));
            IVLCVout vout = mediaPlayer.getVLCVout();
            vout.setVideoView(videoSurface);
            vout.addCallback(new VodSurfaceCallback(this, vout));
            vout.attachViews();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Browsing restarts at category 0, the replay category.
        this.categoryIndex = 0;

        this.controlsLayout.setVisibility(View.GONE);
        this.popupWindow.setVisibility(View.VISIBLE);
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this,
                getResources().getIdentifier("layout_animation_from_right", "anim", getPackageName()));
        this.movieRecycler.setLayoutAnimation(layoutAnimationController);
        this.movieAdapter.notifyDataSetChanged();
        this.movieRecycler.scheduleLayoutAnimation();
        this.categoryListLayout.setVisibility(View.VISIBLE);
        this.channelsLayout.setVisibility(View.GONE);
        this.categoryList.requestFocus();
        this.searchTabBar.setVisibility(View.INVISIBLE);
        // Selects the first item in the strip, which shows its details or, in replay delete mode,
        // the delete prompt.
        OnRecyclerClick(0);
    }

    /**
     * Saves the replay list first, then stops and releases the player and libVLC; onStart creates
     * new ones.
     */
    @Override
    public final void onStop() {
        super.onStop();
        Gson gson = new Gson();
        String replayJson = gson.toJson(this.replayList);
        AppState.editor.putString("replay_vod", replayJson);
        AppState.editor.apply();
        stopPlayer();
        // Views are detached before the player is released, and libVlc is released after the
        // player that depends on it.
        if (mediaPlayer != null) {
            stopPlayer();
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.release();
            libVlc.release();
        }
    }

    /**
     * Hides the volume and brightness overlay when the finger lifts, and lets the gesture detector
     * decide whether the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            operationVolumeBrightness.setVisibility(View.INVISIBLE);
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The same system UI visibility flags are set again each time the window regains focus.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    static {
        DEFAULT_INDEX = 0;
    }

    {
        // baseUrl is built in this instance initializer: the literal is Base64-decoded, the first
        // ten characters of the result are dropped, and the rest is Base64-decoded again.
        byte[] bytes1 = Base64.decode(
                "bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU",
                Base64.DEFAULT);
        byte[] bytes2 = Base64.decode(new String(bytes1).substring(10),
                Base64.DEFAULT);

        // new String(byte[]) decodes the bytes with the platform default charset.
        baseUrl = new String(bytes2);
    }

    /**
     * Returns the movie group at index, or null when index is at or past the end of
     * AppState.movieGroups; with 5 groups, index 5 gives null.
     */
    public static Category getGroupAt(int index) {
        return (AppState.movieGroups.size() > index) ? AppState.movieGroups.get(index) : null;
    }
}
