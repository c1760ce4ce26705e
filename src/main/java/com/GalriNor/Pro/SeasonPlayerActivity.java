/*
 * Plays the episodes of one season through LibVLC on a SurfaceView, alongside an episode grid, a
 * horizontal list and a details popup. onCreate binds the views, attaches listeners and starts
 * background tasks that fill the episodes and channels lists. Each onStart builds a new LibVLC and
 * MediaPlayer, attaches the video output and reads the saved favourites, and onStop stops and
 * releases both. playEpisode builds a link URL from baseUrl, the episode at currentIndex and
 * AppState.hash, then hands it to the player. Key presses toggle play and pause, cycle the aspect
 * ratio, and step the seek bar in one-percent steps that become millisecond seeks using
 * durationSeconds.
 */
package com.GalriNor.Pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import model.AppState;
import model.Category;
import model.FavoriteEntry;
import com.google.gson.Gson;
import app.list.ChannelEpisodeAdapter;
import app.list.MixedListAdapter;
import app.list.ItemClickListener;

public class SeasonPlayerActivity extends AppCompatActivity implements ItemClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Ratio string passed to player.setAspectRatio. The up or next key cycles it from 16:9 to 21:9
     * to 4:3 and back to 16:9.
     */
    public String aspectRatio = "16:9";
    public ChannelEpisodeAdapter categoryAdapter;
    public MixedListAdapter channelAdapter;
    public RecyclerView channelList;
    /**
     * Handed to channelAdapter in onCreate; final, so the reference given to the adapter never
     * changes.
     */
    public final ArrayList<Channel> channels = new ArrayList<>();

    public LinearLayout controlsLayout;
    public TextView currentTimeText;
    public ArrayList<FavoriteEntry> favorites = new ArrayList<>();
    /**
     * One-based index used by SeasonDataTask mode 0. A click at list position p sets it to p+1,
     * and onCreate starts it at 1.
     */
    public int selectedIndex;
    public View volumeOverlay;
    public ImageView operationPercent;
    public ImageView operationBackground;
    public AudioManager audioManager;
    /**
     * Stays -1 until onCreate reads the current STREAM_MUSIC volume; maxVolume holds that stream's
     * maximum.
     */
    public int volume = -1;
    public int maxVolume;
    /**
     * Stays -1 until onCreate sets it to 0.5.
     */
    public float brightness = -1.0f;
    public LinearLayout popupLayout;
    public GridView categoryGrid;
    public Button favoriteButton;
    public LinearLayout categoryButtonLayout;
    public ProgressBar loadingBar;
    public TextView aspectRatioText;
    public TextView channelNameText;
    public TextView titleText;
    public TextView descriptionText;
    public TextView actorsText;
    public TextView genreText;
    public TextView directorText;
    public TextView dateText;
    public TextView rateText;
    public ImageView detailImage;
    public ImageView backdropImage;
    public ImageView actorImage1;
    public ImageView actorImage2;
    public ImageView actorImage3;
    public ImageView actorImage4;
    public ImageView actorImage5;
    public TextView seasonNumberText;
    public ImageView playButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public SeekBar progressSeekBar;
    public TextView durationText;
    public GestureDetector gestureDetector;

    /**
     * Backs categoryGrid through categoryAdapter. playEpisode reads the name and id of the entry
     * at currentIndex, so that index must be valid before playback starts.
     */
    public final ArrayList<Category> episodes = new ArrayList<>();
    public int currentIndex;
    /**
     * Seek-bar percentage, from 0 to 100, last applied by a left or right key seek.
     */
    public long lastProgress = 0;
    /**
     * Set true while a key seek is stepping, and cleared on key-up in onKey before the final seek.
     */
    public Boolean seeking = false;
    public int pendingState;
    public String tmdbId;
    /**
     * Media length in seconds, where 0 means unknown. Every key seek path checks that it is above
     * zero before doing anything.
     */
    public long durationSeconds = 0;
    // Stored Base64-encoded behind a ten-character prefix, itself Base64-encoded
    public final String baseUrl = new String(Base64.decode(new String(Base64.decode("bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU", Base64.DEFAULT)).substring(10), Base64.DEFAULT));
    public MediaPlayer player = null;
    public SurfaceView videoSurface;
    public SurfaceHolder surfaceHolder;
    public LibVLC vlc;
    public final PlayerItemClickListener itemClickListener = new PlayerItemClickListener(this,2);

    /**
     * Handles a tap in the horizontal list. It shows the spinner, turns the zero-based position
     * into a one-based selectedIndex (position 0 gives 1) and reloads through SeasonDataTask mode
     * 0, the same call onCreate makes for index 1.
     */
    @Override
    public void OnRecyclerClick(int position){
        loadingBar.setVisibility(View.VISIBLE);
        selectedIndex = position+1;
        new SeasonDataTask(this,0).execute();
    }

    /**
     * Returns the player time in milliseconds while playing, and 0 when paused or stopped. It
     * needs the player created in onStart.
     */
    public final long getCurrentPosition() {
        if(player.isPlaying()){
            return player.getTime();
        }
        return 0;
    }

    /**
     * Takes milliseconds; the key handlers multiply seconds by 1000 before calling it.
     */
    public final void seekTo(long pos) {
        player.setTime(pos);
    }

    /**
     * Stops what is playing and starts the episode at currentIndex. With newEntry true, the title,
     * aspect label, seek bar and time labels are reset first. With false they are kept, which is
     * how the play keys restart a stopped player.
     */
    @SuppressLint("SetTextI18n")
    public final void playEpisode(Boolean newEntry) {
        stopPlayback();
        if (newEntry) {
            channelNameText.setText(this.episodes.get(this.currentIndex).name);
            aspectRatioText.setText("Full Screen 16:9");
            progressSeekBar.setProgress(0);
            currentTimeText.setText("00:00");
            durationText.setText("00:00");
        }

        // The link request is the decoded baseUrl plus the serie path, with the episode id and the
        // shared AppState.hash as query parameters.
        String url = baseUrl + "/android/serie" + "?action=link&id=" +this.episodes.get(this.currentIndex).id+"&hash=" + AppState.hash ;
        try {

            Media media = new Media(vlc, Uri.parse(url));
            player.setMedia(media);
            // The local Media reference is released once it is handed to the player, which keeps
            // its own reference.
            media.release();
            player.play();
            // A UI task runs seven seconds after play is requested, using mode 7 of
            // SeasonPlayerUiRunnable.
            new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 7), 7000);

        } catch (Exception e) {
            // Failures are only printed, so the player stays stopped after the earlier
            // stopPlayback.
            e.printStackTrace();
        }
    }
    /**
     * Pauses, then stops. The null check matters because onCreate and the back key can reach it
     * before onStart has created the player.
     */
    public final void stopPlayback() {
        if (player != null) {
            player.pause();
            player.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in two steps. With the popup showing, it clears AppState.showCategories and
        // opens SeriesPlayerActivity; otherwise it hides the controls, shows the popup and stops
        // playback.
        if (popupLayout.getVisibility() == View.VISIBLE) {
            AppState.showCategories = false;
            Intent next = new Intent(SeasonPlayerActivity.this, SeriesPlayerActivity.class);
            startActivity(next);
            return;
        }

        controlsLayout.setVisibility(View.INVISIBLE);
        popupLayout.setVisibility(View.VISIBLE);
        stopPlayback();

        if (player != null && player.isPlaying()) {
            stopPlayback();
            player.release();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty; onStart replaces it with the saved favourites.
        favorites = new ArrayList<>();
        setContentView(R.layout.season_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Fed from onTouchEvent, which passes it every touch event.
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this, 0));
        volumeOverlay = findViewById(R.id.operation_volume_brightness);
        operationPercent = (ImageView)findViewById(R.id.operation_percent);
        operationBackground = (ImageView)findViewById(R.id.operation_bg);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = 0.5f;
        aspectRatioText = findViewById(R.id.txt_aspect_ratio);
        popupLayout = (LinearLayout) findViewById(R.id.popupwin);
        // The popup is hidden while views are wired and shown again once the grid is configured,
        // so the activity opens on the details popup.
        popupLayout.setVisibility(View.GONE);
        categoryGrid = (GridView) findViewById(R.id.cat_list);
        channelList = (RecyclerView) findViewById(R.id.chn_list);
        channelNameText = (TextView) findViewById(R.id.channel_name);
        categoryButtonLayout = (LinearLayout) findViewById(R.id.bt_cat);
        favoriteButton = findViewById(R.id.addfav_button);
        titleText = findViewById(R.id.vd_name);
        descriptionText = findViewById(R.id.vd_desc);
        actorsText = findViewById(R.id.vd_actors);
        genreText = findViewById(R.id.vd_genre);
        directorText = findViewById(R.id.vd_Director);
        dateText = findViewById(R.id.vd_date);
        rateText = findViewById(R.id.vd_rate);
        detailImage = findViewById(R.id.dett_imge);
        backdropImage = findViewById(R.id.backdrop);
        actorImage1 = findViewById(R.id.act_imge1);
        actorImage2 = findViewById(R.id.act_imge2);
        actorImage3 = findViewById(R.id.act_imge3);
        actorImage4 = findViewById(R.id.act_imge4);
        actorImage5 = findViewById(R.id.act_imge5);
        seasonNumberText = findViewById(R.id.season_nb);
        controlsLayout = findViewById(R.id.rlPlayerContorls);
        currentTimeText = findViewById(R.id.tvVideoCurrent);
        durationText = findViewById(R.id.tvVideoDuration);
        progressSeekBar = findViewById(R.id.sbPlayerProgress);
        playButton = findViewById(R.id.btnPlay);
        prevButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);
        loadingBar = findViewById(R.id.pbLoading);

        // The same listener classes serve several views, and the number passed with each one picks
        // which behaviour it gives that view.
        favoriteButton.setOnClickListener(new SeasonClickListener(this, 1));
        controlsLayout.setVisibility(View.GONE);
        controlsLayout.setOnTouchListener(new PlaybackTouchListener(this, 1));
        categoryButtonLayout.setOnFocusChangeListener(new FocusAnimationListener(0, this));
        categoryButtonLayout.setOnClickListener(new SeasonClickListener(this, 0));
        playButton.setOnTouchListener(new PlayPauseTouchListener(this));
        prevButton.setOnTouchListener(new PlaybackTouchListener(this, 0));
        nextButton.setOnTouchListener(new SeasonTouchListener(this));
        progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        videoSurface = (SurfaceView)findViewById(R.id.sfVideoPlayer);

        categoryGrid.setOnItemClickListener(itemClickListener);
        loadingBar.setVisibility(View.GONE);
        popupLayout.setVisibility(View.GONE);
        // Playback starts from the first episode unless currentIndex is changed elsewhere.
        currentIndex = 0;
        controlsLayout.setVisibility(View.GONE);
        // Single choice mode lets only one episode be selected at a time in the grid.
        categoryGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        popupLayout.setVisibility(View.VISIBLE);

        // Background tasks start before the adapters below are attached. SeasonDataTask runs in
        // mode 1, then in mode 0 with selectedIndex set to 1 just before it, matching a click on
        // list position 0.
        new SeriesInfoTask(this, 1).execute();
        new SeasonDataTask(this, 1).execute();
        selectedIndex  = 1;
        new SeasonDataTask(this, 0).execute();

        // Both adapters are built on the activity's own lists, episodes and channels.
        categoryAdapter = new ChannelEpisodeAdapter(SeasonPlayerActivity.this, episodes);
        categoryGrid.setAdapter(categoryAdapter);
        channelAdapter = new MixedListAdapter(channels,this);
        channelList.setAdapter(channelAdapter);
        channelList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        // The layout animation resource is looked up by name at runtime instead of through a
        // generated R constant.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(SeasonPlayerActivity.this, getResources().getIdentifier("layout_animation_from_left", "anim", this.getPackageName()));
        channelList.setLayoutAnimation(controller);
        channelAdapter.notifyDataSetChanged();
        channelList.scheduleLayoutAnimation();
        channelList.requestFocus();
        // Opens the horizontal list at its second position.
        channelList.scrollToPosition(1);
        // The spinner stays visible while the started tasks load.
        loadingBar.setVisibility(View.VISIBLE);
        // The snap helper settles the horizontal list on one item after each scroll.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(channelList);
        pendingState = 3;

    }

    /**
     * Routes key-down events to onKeyDown. On key-up of a seek key, it ends the seek by turning
     * the seek bar's percentage into a position. For example, progress 25 with durationSeconds
     * 2400 gives 600 s, sought as 600000 ms. Key-up always returns false, so the event continues
     * to other handlers.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyDown( keyCode,  event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT||keyCode==KeyEvent.KEYCODE_MEDIA_REWIND||keyCode == KeyEvent.KEYCODE_DPAD_LEFT||keyCode==KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (this.durationSeconds > 0) {
                    this.seeking = false;
                    long seconds = this.progressSeekBar.getProgress() * this.durationSeconds / 100;
                    seekTo((int)seconds * 1000);
                    // The controls stay visible after the final seek, so the new position is
                    // shown.
                    controlsLayout.setVisibility(View.VISIBLE);

                }
            }
        }
        return false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                return false;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter and centre toggle playback. A playing player is paused with the controls
                // shown and focus on the play button; otherwise playback resumes or restarts.
                if (player.isPlaying()) {
                    if (player != null)
                        player.pause();
                    controlsLayout.setVisibility(View.VISIBLE);
                    this.playButton.requestFocus();
                } else {

                    // A player state of 4 resumes with play(). Any other state reloads the current
                    // episode through playEpisode(false), which keeps the labels.
                    if (player.getPlayerState() == 4) {
                        if (player != null)
                            player.play();
                    } else {
                        playEpisode(false);
                    }
                    // Three seconds after resuming, SeasonPlayerUiRunnable mode 0 runs.
                    new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 0), 3000);
                }
                return true;
            // Acts like enter, but uses mode 1 for the delayed task and leaves the controls
            // visible in both branches.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player.isPlaying()) {
                    if (player != null)
                        player.pause();
                    controlsLayout.setVisibility(View.VISIBLE);
                    this.playButton.requestFocus();
                } else {

                    if (player.getPlayerState() == 4) {
                        if (player != null)
                            player.play();
                    } else {
                        playEpisode(false);
                    }
                    new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 1), 3000);
                }
                controlsLayout.setVisibility(View.VISIBLE);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // Down and previous are consumed while the popup is hidden and passed on while it
                // shows, so default handling applies inside the popup.
                return (this.popupLayout.getVisibility() != View.VISIBLE) ? true : false;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (this.popupLayout.getVisibility() != View.VISIBLE) {
                    byte ratioIndex = -1;
                    // Maps the current ratio to an index, and the next switch then moves to the
                    // following ratio. An unknown string gives -1, matches no case and is passed
                    // to the player unchanged.
                    switch (this.aspectRatio) {
                        default:
                            ratioIndex = -1;
                            break;
                        case "4:3":
                            ratioIndex = 0;
                            break;
                        case "16:9":
                            ratioIndex = 1;
                            break;
                        case "21:9":
                            ratioIndex = 2;
                            break;
                    }
                    switch (ratioIndex) {
                        case 0:
                            this.aspectRatio = "16:9";
                            aspectRatioText.setText("Full Screen 16:9");
                            break;
                        case 1:
                            this.aspectRatio = "21:9";
                            aspectRatioText.setText("CinemaScope 21:9");
                            break;
                        case 2:
                            this.aspectRatio = "4:3";
                            aspectRatioText.setText("Standard 4:3");
                            break;
                    }
                    player.setAspectRatio(aspectRatio);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // With the popup showing, the key is passed on for navigation instead of seeking.
                if (this.popupLayout.getVisibility() == View.VISIBLE)
                    return false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Each key-down moves the seek bar forward one percent, up to 100, and seeks
                    // there at once. Example: durationSeconds 5400 with progress going from 49 to
                    // 50 gives 2700 s, shown as 45:00 and sought as 2700000 ms.
                    if (player.isPlaying() && player.isSeekable() && this.durationSeconds > 0) {
                        this.seeking = true;
                        controlsLayout.setVisibility(View.VISIBLE);
                        int progress = Math.min(100, this.progressSeekBar.getProgress() + 1);

                        this.progressSeekBar.setProgress(progress);
                        loadingBar.setVisibility(View.VISIBLE);
                        prevButton.setImageResource(R.drawable.player_previous);
                        nextButton.setImageResource(R.drawable.player_next_fc);
                        long seconds = this.durationSeconds * progress / 100;

                        // One hour or more is shown as H:MM:SS, so 3725 s gives 1:02:05. Anything
                        // shorter is shown as MM:SS.
                        if (seconds >= 3600) {
                            this.currentTimeText.setText(String.format("%d:%02d:%02d", seconds / 3600,  seconds % 3600 / 60, seconds % 60));
                        } else {
                            this.currentTimeText.setText(String.format("%02d:%02d", seconds / 60,  seconds % 60));
                        }
                        seekTo(seconds * 1000);
                        this.lastProgress = progress;
                        // Two follow-up UI tasks run three and five seconds later, modes 5 and 6.
                        new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 5), 3000);
                        new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 6), 5000);
                    }
                    return true;
                }
                // Key-up is consumed here without seeking; onKey does the final seek on release.
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // Stops only when something is playing; the player is kept for a later play key.
                if (player.isPlaying()) stopPlayback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Acts only when not already playing, with the same resume-or-reload rule as enter
                // and delayed task mode 2.
                if (!player.isPlaying()) {
                    if (player.getPlayerState() == 4) {
                        if (player != null)
                            player.play();
                    } else {
                        playEpisode(false);
                    }
                    new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 2), 3000);

                }

                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Pauses only when the player reports state 3, and then shows the controls.
                if (player.getPlayerState() == 3) {
                    if (player != null)
                        player.pause();
                    controlsLayout.setVisibility(View.VISIBLE);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (this.popupLayout.getVisibility() == View.VISIBLE)
                    return false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Mirrors the forward seek, moving one percent back per key-down and stopping
                    // at 0. Example: progress 1 going to 0 gives 0 s, shown as 00:00 and sought to
                    // the start.
                    if (player.isPlaying() && player.isSeekable() && this.durationSeconds > 0) {
                        this.seeking = true;
                        controlsLayout.setVisibility(View.VISIBLE);
                        int progress = Math.max(0, this.progressSeekBar.getProgress() - 1);
                        this.progressSeekBar.setProgress(progress);
                        loadingBar.setVisibility(View.VISIBLE);
                        // Swaps the previous and next icons to the drawables for the direction
                        // being stepped.
                        prevButton.setImageResource(R.drawable.player_previous_fc);
                        nextButton.setImageResource(R.drawable.player_next);

                        long seconds = this.durationSeconds * progress / 100;
                        if (seconds >= 3600) {
                            this.currentTimeText.setText(String.format("%d:%02d:%02d", seconds / 3600,  seconds % 3600 / 60, seconds % 60));
                        } else {
                            this.currentTimeText.setText(String.format("%02d:%02d", seconds / 60,  seconds % 60));
                        }
                        seekTo(seconds * 1000);
                        this.lastProgress = progress;
                        // The follow-up UI tasks for a backward seek use modes 3 and 4 at three
                        // and five seconds.
                        new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 3), 3000);
                        new Handler().postDelayed(new SeasonPlayerUiRunnable(this, 4), 5000);
                    }
                    return true;
                }
                return true;

        }

    }


    /**
     * Builds a new LibVLC and MediaPlayer on every start, because onStop releases both. Failures
     * are printed and the favourites part below still runs.
     */
    @Override
    public final void onStart() {
        super.onStart() ;
        try {
            ArrayList<String> options = new ArrayList<>();
            // The player is built again on every start, and onStop releases it.
            options.add("--aout=opensles");
            // The options choose OpenSL ES audio output, turn on audio time stretching and set the
            // most verbose logging.
            options.add("--audio-time-stretch"); // time stretching
            options.add("-vvv"); // verbosity
            vlc = new LibVLC(this,options);
            String appName = getResources().getString(R.string.app_name);
            // The same string, made of the app name, a fixed version and the device model and
            // Android release, is given as both the application name and the HTTP user agent.
            vlc.setUserAgent(appName + "/3.5.9 ( " + Build.MODEL +" / Android "+ Build.VERSION.RELEASE+" )", appName + "/3.5.9 ( " + Build.MODEL +" / Android "+ Build.VERSION.RELEASE+" )");
            surfaceHolder = videoSurface.getHolder();
            player = new MediaPlayer(vlc);

            // The surface uses an RGBX_8888 pixel format and keeps the screen on while it is
            // shown.
            surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            surfaceHolder.setKeepScreenOn(true);
            player.setEventListener(new SeasonPlayerEventListener(this));
            final IVLCVout vout =player.getVLCVout();
            vout.setVideoView(videoSurface);
            vout.addCallback(new VlcVoutCallback(this,vout));
            // Views are attached only after the video view and the callback are set, so the
            // callback is in place for the new surface.
            vout.attachViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources res = getResources();
        // The label is reset to add on each start and switched to delete only if the current
        // series is found below.
        favoriteButton.setText(res.getString(R.string.addfav));
        Gson gson = new Gson();
        String serie_list = AppState.preferences.getString("series_fav_list", "[]");
        favorites.clear();
        // The saved favourites are JSON under "series_fav_list". A missing entry gives an empty
        // list, and the button then keeps its add label.
        favorites = (ArrayList<FavoriteEntry>) gson.fromJson(serie_list, new ItemListTypeToken().getType());
        // An empty or null list from Gson ends onStart, and the button keeps its add label.
        if(favorites==null||favorites.isEmpty())return;
        for (int i = 0; i < favorites.size(); i++) {
            // The first favourite whose id equals AppState.seriesId switches the label to delete
            // and ends the scan.
            if (favorites.get(i).id == AppState.seriesId) {
                favoriteButton.setText(res.getString(R.string.dellfav));
                break;
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopPlayback();
        if (player != null) {
            stopPlayback();
            // Views are detached before the player is released, and LibVLC is released last, after
            // the player built on it.
            player.getVLCVout().detachViews();
            player.release();
            vlc.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lift hides the volume and brightness overlay; every
        // event is still passed to the gesture detector.
        if (event.getAction() == MotionEvent.ACTION_UP)
            this.volumeOverlay.setVisibility(View.INVISIBLE);
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the system UI visibility flags each time the window regains focus.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5894);
    }

}
