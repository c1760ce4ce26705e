/*
 * Drives the Movies screen reached as a user reaches it: open clicks the home screen's Movies
 * item, waits for the intent and builds VodPlayerActivity from it. key, touch and category stand
 * in for remote presses, taps and category choice, and playShown starts the focused movie. save
 * and saved write and read the "replay_vod" JSON list that holds resume positions. The tests cover
 * browsing, playback controls, seek limits, replay saving and resuming, replay deletion and
 * search, reading time and state from the activity's mediaPlayer.
 */
package com.GalriNor.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import model.AppState;
import model.HistoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Movies screen, started from the home screen's Movies button against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {
    /**
     * Both the home screen and this screen fetch their lists through the stub server this rule
     * starts.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() {
        StubServerRule.signIn();
        // With the key gone the replay category starts empty unless a test saves entries.
        AppState.editor.remove("replay_vod").commit();
    }

    @After
    public void tearDown() {
        // Glide.tearDown drops the image loader singleton, so poster loads from one test cannot
        // reach the next.
        Glide.tearDown();
    }

    /** Home screen Movies: CategoryLoadTask fills the groups and starts this screen. */
    private VodPlayerActivity open() throws Exception {
        // Built with its default intent; only the intent it starts is reused for the Movies
        // screen.
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.secondItem.performClick();
        StubServerRule.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        VodPlayerActivity a = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().get();
        // The 1.5 s idle lets the screen's posted setup and the category grid finish before the
        // first check.
        idle(1500);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // on-screen positions can be used here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A key press; as ViewRootImpl does, a left/right press nobody used moves the focus. */
    private static void key(VodPlayerActivity a, int code) {
        // Returns whether the activity consumed the press; an unconsumed left or right falls back
        // to the framework's focus search.
        boolean used = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        View focus = a.getWindow().getDecorView().findFocus();
        if (!used && focus != null && (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT))
            focus.focusSearch(code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT).requestFocus();
        // The matching ACTION_UP is sent so handlers that act on release also run; the idle then
        // runs anything posted.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view) {
        // Down and up at (10,10), 50 ms apart, go through the view's own touch handling rather
        // than performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Opens the category at index in the grid; its first movie's details are shown. */
    private static void category(VodPlayerActivity a, int index) throws Exception {
        row(a.categoryList, index).performClick();
        // A non-empty genre means the first movie's details lookup has come back, not just the
        // list.
        StubServerRule.idleUntil(() -> a.movieItems.size() > 0 && a.genreText.length() > 0);
        // The first row's focus animation starts 500 ms after the focus: run it now, its frames move the clock.
        idle(1000);
    }

    /** OK on the focused movie whose details are shown: it plays. */
    private static void playShown(VodPlayerActivity a) throws Exception {
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits until the player reports playing, up to 5 s.
        StubServerRule.idleUntil(() -> a.mediaPlayer.isPlaying());
    }

    private static List<HistoryItem> saved() {
        // The TypeToken subclass gives Gson the element type; with no saved key "[]" parses to an
        // empty list.
        return new Gson().fromJson(AppState.preferences.getString("replay_vod", "[]"), new HistoryItemListToken().getType());
    }

    private static void save(String json) {
        AppState.editor.putString("replay_vod", json).commit();
    }

    @Test
    public void browseCategoriesMoviesAndDetails() throws Exception {
        VodPlayerActivity a = open();
        // Four rows in the grid, with the replay group first.
        assertEquals(4, a.categoryList.getAdapter().getItemCount());
        assertEquals("Replay Films", ((TextView) row(a.categoryList, 0).findViewById(R.id.vod_category_name)).getText().toString());
        category(a, 1);
        assertEquals("Action", a.categoryText.getText().toString());
        assertEquals(View.VISIBLE, a.channelsLayout.getVisibility());
        assertEquals(3, a.movieRecycler.getAdapter().getItemCount());
        assertEquals("Harbour Heist", a.movieNameText.getText().toString());
        assertEquals("Action, Thriller", a.genreText.getText().toString());
        // Right moves to the second movie, whose details include an original title from the
        // lookup; browsing never starts playback.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        StubServerRule.idleUntil(() -> "Convoi de nuit".equals(a.onmText.getText().toString()));
        assertEquals("Night Convoy", a.movieNameText.getText().toString());
        assertEquals("Claire Dumas", a.directorText.getText().toString());
        StubServerRule.idleUntil(() -> a.posterImage.getDrawable() != null);
        assertFalse(a.mediaPlayer.isPlaying());
        // The first Back returns from the movie list to the grid; the second starts the home
        // screen and finishes this one.
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, a.categoryListLayout.getVisibility());
        assertEquals(View.GONE, a.channelsLayout.getVisibility());
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void playPauseSeekAndControls() throws Exception {
        VodPlayerActivity a = open();
        category(a, 1);
        playShown(a);
        assertEquals(View.GONE, a.popupWindow.getVisibility());
        assertEquals("Harbour Heist", a.channelNameText.getText().toString());
        // 1:52:00 is 6720 s, the basis for every seek step below.
        assertEquals("1:52:00", a.durationText.getText().toString());
        assertEquals(View.VISIBLE, a.controlsLayout.getVisibility());
        // Controls hide on their own after a while, and a paused player shows them again.
        idle(7000);
        assertEquals(View.GONE, a.controlsLayout.getVisibility());
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.controlsLayout.getVisibility());
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(a.mediaPlayer.isPlaying());
        idle(3000);
        assertEquals(View.GONE, a.controlsLayout.getVisibility());
        // Each step is one percent of 6720 s.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two steps give progress 2 of 100: 2 × 67.2 s = 134.4 s, asserted as 134000 ms and shown
        // as 02:14.
        assertEquals(2, a.progressSeekBar.getProgress());
        assertEquals(134000, a.mediaPlayer.getTime());
        assertEquals("02:14", a.currentTimeText.getText().toString());
        assertEquals(View.VISIBLE, a.controlsLayout.getVisibility());
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(67000, a.mediaPlayer.getTime());
        touch(a.nextButton);
        assertEquals(134000, a.mediaPlayer.getTime());
        touch(a.prevButton);
        assertEquals(67000, a.mediaPlayer.getTime());
        // A user drag to 50 seeks to half of 6720 s, 3360000 ms.
        shadowOf(a.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.progressSeekBar, 50, true);
        assertEquals(3360000, a.mediaPlayer.getTime());
        idle(5000);
        assertEquals(View.GONE, a.controlsLayout.getVisibility());
        touch(a.playButton);
        // A tap on play while playing leaves state 4; a second tap plays again.
        assertEquals(4, a.mediaPlayer.getPlayerState());
        touch(a.playButton);
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void replaySavesListsAndResumes() throws Exception {
        VodPlayerActivity a = open();
        category(a, 1);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        StubServerRule.idleUntil(() -> "Night Convoy".equals(a.movieNameText.getText().toString()));
        playShown(a);
        // After 60 s of play, Back stops the player, shows popupWindow and stores one entry, id
        // 1102, at 60 s or more.
        idle(60000);
        key(a, KeyEvent.KEYCODE_BACK);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.popupWindow.getVisibility());
        assertEquals(1, saved().size());
        assertEquals(1102, saved().get(0).id);
        long position = saved().get(0).position;
        assertTrue(position >= 60000);
        key(a, KeyEvent.KEYCODE_BACK);
        // The replay category now lists just that movie, and playing it resumes within 1 s of the
        // stored position.
        category(a, 0);
        assertEquals("Replay Films", a.categoryText.getText().toString());
        assertEquals(1, a.movieRecycler.getAdapter().getItemCount());
        assertEquals("Night Convoy", a.movieNameText.getText().toString());
        playShown(a);
        assertEquals(position, a.mediaPlayer.getTime(), 1000);
    }

    @Test
    public void searchFiltersTheShownMovies() throws Exception {
        VodPlayerActivity a = open();
        category(a, 2);
        a.searchButton.performClick();
        assertEquals(View.VISIBLE, a.searchFrame.getVisibility());
        a.searchEdit.setText("CAMP");
        // "CAMP" matches "Uncle's Camper" regardless of case; clearing the search restores both
        // Comedy movies.
        assertEquals(1, a.movieRecycler.getAdapter().getItemCount());
        assertEquals("Uncle's Camper", ((Channel) a.movieItems.get(0)).name);
        a.clearSearchButton.performClick();
        assertEquals(2, a.movieRecycler.getAdapter().getItemCount());
        // A category whose list fails to load leaves the search nothing of the one before.
        stub.server.catalogue.getAsJsonArray("movies").get(2).getAsJsonObject().remove("movies");
        row(a.categoryList, 3).performClick();
        // SERIAL_EXECUTOR runs tasks in order, so this empty task ends only after the failed
        // category load queued before it.
        FutureTask<Void> loaded = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get(5, TimeUnit.SECONDS);
        idle(100);
        a.searchEdit.setText("C");
        // "C" would have matched Comedy's movies; no hits proves the old list was dropped.
        assertEquals(0, a.movieRecycler.getAdapter().getItemCount());
    }

    /** Back keeps an entry's position when there is none to store and replaces it otherwise, also while paused. */
    @Test
    public void resumePositionKeptOrReplaced() throws Exception {
        save("[{\"id\":1101,\"name\":\"Harbour Heist\",\"position\":600000}]");
        VodPlayerActivity a = open();
        category(a, 0);
        // Back before the player answers: no time to store.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(1, a.mediaPlayer.getPlayerState());
        key(a, KeyEvent.KEYCODE_BACK);
        // With no time to store, Back keeps the saved 600 s.
        assertEquals(600000, saved().get(0).position);
        idle(300);
        playShown(a);
        assertEquals(600000, a.mediaPlayer.getTime(), 1000);
        // Ten more seconds of play, then a pause; Back while paused replaces the entry rather than
        // adding one.
        idle(10000);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(4, a.mediaPlayer.getPlayerState());
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(1, saved().size());
        assertTrue(saved().get(0).position >= 610000);
    }

    /** One step back from the start stays at 00:00; the clock gains its hour field from 3600 s on. */
    @Test
    public void seekStepsAtTheirBounds() throws Exception {
        VodPlayerActivity a = open();
        category(a, 1);
        playShown(a);
        // One step left from 0 clamps to 0, and the previous button does the same.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, a.progressSeekBar.getProgress());
        assertEquals(0, a.mediaPlayer.getTime());
        assertEquals("00:00", a.currentTimeText.getText().toString());
        touch(a.prevButton);
        assertEquals(0, a.mediaPlayer.getTime());
        assertEquals("00:00", a.currentTimeText.getText().toString());
        // Progress 53 plus one next step is 54 % of 6720 s = 3628.8 s, shown 1:00:28; one step
        // left gives 53 % = 3561.6 s, held as 3561000 ms and shown 59:21.
        a.progressSeekBar.setProgress(53);
        touch(a.nextButton);
        assertEquals("1:00:28", a.currentTimeText.getText().toString());
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("59:21", a.currentTimeText.getText().toString());
        assertEquals(3561000, a.mediaPlayer.getTime());
    }

    /** A long press on a replay entry asks first: No keeps it, Yes removes it from the row and the saved list. */
    @Test
    public void deletePromptAnswers() throws Exception {
        save("[{\"id\":1101,\"name\":\"Harbour Heist\",\"position\":600000},{\"id\":1201,\"name\":\"The Wrong Wedding\",\"position\":5000}]");
        VodPlayerActivity a = open();
        category(a, 0);
        View entry = row(a.movieRecycler, 0);
        // The long press arms delete mode; the click that follows asks about that entry, with No
        // focused and nothing playing.
        entry.performLongClick();
        entry.performClick();
        assertEquals(View.VISIBLE, a.messageLayer.getVisibility());
        assertEquals("Delete 'Harbour Heist' !", a.messageInfoText.getText().toString());
        assertTrue(a.noLayout.isFocused());
        assertFalse(a.mediaPlayer.isPlaying());
        a.noLayout.performClick();
        assertEquals(View.GONE, a.messageLayer.getVisibility());
        assertEquals(2, a.movieItems.size());
        assertEquals(2, saved().size());
        // Yes removes the first entry from the row and the saved list, leaving id 1201.
        entry.performLongClick();
        entry.performClick();
        a.yesLayout.performClick();
        assertEquals(View.GONE, a.messageLayer.getVisibility());
        assertEquals(1, a.movieItems.size());
        assertEquals(1, saved().size());
        assertEquals(1201, saved().get(0).id);
        // Outside the replay category a long press asks nothing.
        key(a, KeyEvent.KEYCODE_BACK);
        category(a, 1);
        // In Action the same long press and click just plays the movie.
        row(a.movieRecycler, 0).performLongClick();
        row(a.movieRecycler, 0).performClick();
        assertEquals(View.GONE, a.messageLayer.getVisibility());
        StubServerRule.idleUntil(() -> a.mediaPlayer.isPlaying());
    }
}
