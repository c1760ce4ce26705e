/*
 * Exercises PlayerActivity end to end under Robolectric at a 960×540 landscape size, with
 * StubServerRule serving categories, channels and guide data. start() signs in, clicks the home
 * screen's first item, waits for the live intent and builds the player from it. open() builds
 * again from that saved intent, which lets a test reopen the screen after stopping it. Keys go
 * through dispatchKeyEvent after idling the main looper and touches go through dispatchTouchEvent,
 * while timed behaviour is checked by advancing the paused looper's clock. Several tests edit the
 * stub's catalogue JSON in place to change what the server answers next.
 */
package com.GalriNor.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import model.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The live TV screen, started as the home screen's Live button starts it, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayerActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Kept from start() so that open() can build a second player from the same intent.
     */
    private Intent liveIntent;
    /**
     * Controller of the latest player, so a test can drive it through pause and stop.
     */
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() {
        StubServerRule.signIn();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Home screen → Live: StreamsLoadTask loads the categories and starts the player, which plays. */
    private PlayerActivity start() throws Exception {
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.firstItem.performClick();
        // The live intent appears only after the category load finishes, so the test peeks without
        // consuming until one is there, then takes it.
        StubServerRule.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        liveIntent = shadowOf(home).getNextStartedActivity();
        return open();
    }

    private PlayerActivity open() throws Exception {
        controller = Robolectric.buildActivity(PlayerActivity.class, liveIntent).setup();
        PlayerActivity p = controller.get();
        // Returns only once playback has started, so tests begin from a playing channel.
        StubServerRule.idleUntil(() -> p.mediaPlayer.isPlaying());
        return p;
    }

    /** A key press through the window, to the focused view, then the activity. */
    private static void key(PlayerActivity p, int code) {
        // Idles first so that posted UI work, such as a popup just opened, has settled before the
        // key arrives.
        shadowOf(Looper.getMainLooper()).idle();
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The list popup on the categories, then the category at position opened. */
    private static void openCategory(PlayerActivity p, int position) throws Exception {
        // DPAD_CENTER opens the popup only if it is not already up. BACK then switches it from the
        // channel list to the category list, where the click opens the chosen category.
        if (p.popupWin.getVisibility() != View.VISIBLE) key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        key(p, KeyEvent.KEYCODE_BACK);
        p.catList.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void longPress(PlayerActivity p, int position) {
        // Invokes the list's long-click listener directly with a null view. In the tests below,
        // this opens the favourite prompt, or places the channel picked during a move.
        p.chnList.getOnItemLongClickListener().onItemLongClick(p.chnList, null, position, position);
    }

    private static String names(PlayerActivity p) {
        StringBuilder names = new StringBuilder();
        // Each name is followed by ';', so two channels give "Stadium One;Racing Live;".
        for (Channel channel : p.channels) names.append(channel.name).append(';');
        return names.toString();
    }

    private static JsonArray channels(StubServerRule stub, int category) {
        // Indexes the catalogue's live array from 0, which has no Favorites entry; the player puts
        // Favorites first. For example, catalogue index 1 is list position 2, Sports.
        return stub.server.catalogue.getAsJsonArray("live").get(category).getAsJsonObject().getAsJsonArray("channels");
    }

    private static String favourites() {
        // The favourites as saved in preferences; tests match them with regexes on channel ids
        // such as 201 and 202.
        return AppState.preferences.getString("fav_list", null);
    }

    private static void epg(PlayerActivity p) throws Exception {
        // Runs an EpgCastTask with no arguments and blocks up to five seconds for its result, then
        // idles the looper so its UI updates apply.
        new EpgCastTask(p, 0).execute(new String[0]).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseCategoriesAndChannelsWithTheirProgrammes() throws Exception {
        PlayerActivity p = start();
        // The center key opens the popup on the playing category, here News.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, p.popupWin.getVisibility());
        assertEquals("News", p.catName.getText().toString());
        key(p, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, p.catList.getVisibility());
        assertEquals(View.GONE, p.chnList.getVisibility());
        // Idles so the category rows are laid out before the first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = p.catList.getChildAt(0).findViewById(R.id.tv_category_name);
        assertEquals("Favorites", first.getText().toString());
        // Favorites plus the three catalogue categories.
        assertEquals(4, p.catList.getCount());

        p.catList.performItemClick(null, 2, 2);
        assertEquals("Sports", p.catName.getText().toString());
        assertEquals("Stadium One;Racing Live;", names(p));
        assertEquals(2, p.chnList.getCount());
        // Guide text for the rows arrives asynchronously, so the test waits until the second row
        // has some.
        StubServerRule.idleUntil(() -> p.chnList.getChildCount() == 2
                && ((TextView) p.chnList.getChildAt(1).findViewById(R.id.tv_channel_info)).length() > 0);
        ProgressBar progress = p.chnList.getChildAt(0).findViewById(R.id.tv_channel_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Progress is the elapsed share of the current programme, in percent, so a running
        // programme stays between 0 and 99.
        assertTrue(progress.getProgress() >= 0 && progress.getProgress() < 100);

        // BACK from a channel list returns to the categories rather than closing the popup.
        key(p, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, p.catList.getVisibility());
        assertEquals(View.GONE, p.chnList.getVisibility());
    }

    /** A saved category that the server no longer has plays nothing; Favorites still opens. */
    @Test
    public void favouritesOpenWhenTheSavedCategoryIsGone() throws Exception {
        // Saves a category index beyond the four list entries, so the player has no category to
        // resume.
        AppState.editor.putInt("player_cat", 9).commit();
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.firstItem.performClick();
        StubServerRule.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Built directly rather than with open(), because open() waits for playback that never
        // starts here.
        assertFalse(p.mediaPlayer.isPlaying());
        openCategory(p, 0);
        assertEquals("Favorites", p.catName.getText().toString());
        assertEquals(View.VISIBLE, p.chnList.getVisibility());
    }

    @Test
    public void playShowsGuideHidesControlsAndRemembersTheChannel() throws Exception {
        PlayerActivity p = start();
        // The first News channel plays on a fresh start.
        assertEquals("Stub News 24", p.currentChannel.name);
        StubServerRule.idleUntil(() -> p.epgBar.getVisibility() == View.VISIBLE);
        assertTrue(p.epgCurrent.length() > 0 && p.epgNext.length() > 0);
        assertTrue(p.currentTime.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, p.playerControls.getVisibility());
        // The controls hide after a few seconds without input; 7000 ms is past that delay.
        idleFor(7000);
        assertEquals(View.GONE, p.playerControls.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A tap near the right of the 960-pixel width, down and then up 50 ms later, brings the
        // controls back.
        p.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 800, 100, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 800, 100, 0));
        assertEquals(View.VISIBLE, p.playerControls.getVisibility());

        // Position 3 is the radio category; its second entry plays here.
        openCategory(p, 3);
        p.chnList.performItemClick(null, 1, 1);
        StubServerRule.idleUntil(() -> p.mediaPlayer.isPlaying());
        assertEquals("Radio Stub FM", p.currentChannel.name);
        // Two presses of BACK: from channels to categories, then the popup closes.
        key(p, KeyEvent.KEYCODE_BACK);
        key(p, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, p.popupWin.getVisibility());
        // Idles 600 ms so that delayed UI work runs before checking that the radio view shows.
        idleFor(600);
        assertEquals(View.VISIBLE, p.defRadios.getVisibility());

        // Stopping halts playback; the reopened screen comes back on the last channel and on
        // category 3.
        controller.pause().stop();
        assertFalse(p.mediaPlayer.isPlaying());
        PlayerActivity again = open();
        assertEquals("Radio Stub FM", again.currentChannel.name);
        assertEquals(3, again.playingCatIndex);
    }

    @Test
    public void streamErrorShowsTheErrorViewAndRetriesAfterFourSeconds() throws Exception {
        PlayerActivity p = start();
        // Taking World Report out of the stub's News makes its stream fail when the player
        // switches to it; the object is kept so it can be put back.
        JsonArray news = channels(stub, 0);
        JsonObject world = news.remove(1).getAsJsonObject();
        // UP moves to the next channel in the list, from Stub News 24 to World Report.
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("World Report", p.currentChannel.name);
        StubServerRule.idleUntil(() -> p.defLayout.getVisibility() == View.VISIBLE);
        news.add(world);
        // At 3800 ms the retry has not run yet; another 300 ms passes the four-second mark, and
        // the restored channel then plays.
        idleFor(3800);
        assertFalse(p.mediaPlayer.isPlaying());
        idleFor(300);
        StubServerRule.idleUntil(() -> p.mediaPlayer.isPlaying());
        assertEquals(View.GONE, p.defLayout.getVisibility());
        assertEquals("World Report", p.currentChannel.name);
    }

    @Test
    public void searchFiltersTheCategoryAndClearingShowsAll() throws Exception {
        PlayerActivity p = start();
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        p.btSearch.performClick();
        assertEquals(View.VISIBLE, p.searchFrame.getVisibility());
        assertTrue(p.chnSearch.hasFocus());
        // Matching ignores case: "WORLD" finds World Report.
        p.chnSearch.setText("WORLD");
        assertEquals("World Report;", names(p));
        assertEquals(1, p.chnList.getCount());
        p.clearSearch.performClick();
        assertEquals("", p.chnSearch.getText().toString());
        assertEquals("Stub News 24;World Report;City Local;", names(p));
    }

    @Test
    public void favouritesAddMoveDeleteAndNo() throws Exception {
        PlayerActivity p = start();
        // Opens Sports; a long press on a channel there enters add mode, dialogMode 1.
        openCategory(p, 2);
        longPress(p, 0);
        assertEquals(1, AppState.dialogMode);
        // Marks both Sports channels for adding; the back button then asks for confirmation.
        p.chnList.performItemClick(null, 0, 0);
        p.chnList.performItemClick(null, 1, 1);
        p.btBack.performClick();
        assertEquals(p.getString(R.string.addfav), p.popMessageInfo.getText().toString());
        p.popMessageYes.performClick();
        assertEquals(0, AppState.dialogMode);
        assertEquals(View.GONE, p.popMessage.getVisibility());
        // Both ids are saved in list order, 201 before 202.
        assertTrue(favourites().matches(".*201.*202.*"));

        // In Favorites, a long press offers Move; yes enters move mode, dialogMode 3.
        openCategory(p, 0);
        assertEquals("Stadium One;Racing Live;", names(p));
        longPress(p, 0);
        assertEquals(p.getString(R.string.Move), p.popMessageYesText.getText().toString());
        p.popMessageYes.performClick();
        assertEquals(3, AppState.dialogMode);
        // Picks row 1, Racing Live; long-pressing row 0 then places it first.
        p.chnList.performItemClick(null, 1, 1);
        longPress(p, 0);
        assertEquals("Racing Live;Stadium One;", names(p));
        // LEFT brings up the save prompt; yes stores the new order, now 202 before 201.
        key(p, KeyEvent.KEYCODE_DPAD_LEFT);
        p.popMessageYes.performClick();
        assertTrue(favourites().matches(".*202.*201.*"));

        longPress(p, 0);
        // Declining Move chooses delete mode instead, dialogMode 2.
        p.popMessageNo.performClick();
        assertEquals(2, AppState.dialogMode);
        p.chnList.performItemClick(null, 0, 0);
        key(p, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, p.popMessage.getVisibility());
        p.popMessageYes.performClick();
        assertEquals(View.GONE, p.popMessage.getVisibility());
        assertEquals("Stadium One;", names(p));
        assertFalse(favourites().contains("202"));

        // Takes the same route as the deletion above, but declining the final prompt leaves the
        // mode, the saved list and the shown names unchanged.
        String saved = favourites();
        longPress(p, 0);
        p.popMessageNo.performClick();
        p.chnList.performItemClick(null, 0, 0);
        key(p, KeyEvent.KEYCODE_DPAD_LEFT);
        p.popMessageNo.performClick();
        assertEquals(0, AppState.dialogMode);
        assertEquals(saved, favourites());
        assertEquals("Stadium One;", names(p));
    }

    @Test
    public void favouriteAddReplacesOnlyTheCategorysEntriesAlsoAfterAMove() throws Exception {
        PlayerActivity p = start();
        openCategory(p, 2);
        longPress(p, 0);
        p.chnList.performItemClick(null, 0, 0);
        p.chnList.performItemClick(null, 1, 1);
        p.btBack.performClick();
        p.popMessageYes.performClick();
        // Also adds City Local, row 2 of News, at list position 1.
        openCategory(p, 1);
        longPress(p, 0);
        p.chnList.performItemClick(null, 2, 2);
        p.btBack.performClick();
        p.popMessageYes.performClick();
        // Moves City Local from row 2 to the top of Favorites and saves that order.
        openCategory(p, 0);
        longPress(p, 0);
        p.popMessageYes.performClick();
        p.chnList.performItemClick(null, 2, 2);
        longPress(p, 0);
        key(p, KeyEvent.KEYCODE_DPAD_LEFT);
        p.popMessageYes.performClick();
        assertEquals("City Local;Stadium One;Racing Live;", names(p));
        openCategory(p, 2);
        // Reopening add mode in Sports marks both channels already in Favorites.
        longPress(p, 0);
        assertEquals(1, p.channels.get(0).favorite);
        assertEquals(1, p.channels.get(1).favorite);
        // Clicking Stadium One unmarks it; saving drops only that entry, and City Local, added
        // from News, stays first.
        p.chnList.performItemClick(null, 0, 0);
        p.btBack.performClick();
        p.popMessageYes.performClick();
        openCategory(p, 0);
        assertEquals("City Local;Racing Live;", names(p));
    }

    @Test
    public void keysAndGestures() throws Exception {
        // Set before start() so the player reads the 4:3 ratio when it starts.
        AppState.preferences.edit().putString("aspect", "4:3").commit();
        PlayerActivity p = start();
        // The media player keeps its ratio in a private aspectRatio field, read here by
        // reflection.
        java.lang.reflect.Field aspect = p.mediaPlayer.getClass().getDeclaredField("aspectRatio");
        aspect.setAccessible(true);
        assertEquals("4:3", aspect.get(p.mediaPlayer));

        long t = SystemClock.uptimeMillis();
        // Sideways drags on the right and left quarters change neither volume nor brightness.
        int volume = p.audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        float brightness = p.getWindow().getAttributes().screenBrightness;
        // x=730 lies in the right quarter of the 960-pixel width and x=10 in the left; each drag
        // moves 220 pixels sideways at a fixed height of 230.
        for (int x : new int[] {730, 10}) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 230, 0));
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 100, 230, 0));
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + 220, 230, 0));
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 220, 230, 0));
        }
        assertEquals(volume, p.audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        assertEquals(brightness, p.getWindow().getAttributes().screenBrightness, 0f);
        // A drag upward on the right, 200 pixels from y=230 to y=30, raises the volume and shows
        // the overlay until the finger lifts.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 230, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 900, 170, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 900, 30, 0));
        assertTrue(p.audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) > 0);
        assertEquals(View.VISIBLE, p.opVolumeBrightness.getVisibility());
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 900, 30, 0));
        assertNotEquals(View.VISIBLE, p.opVolumeBrightness.getVisibility());
        // The same drag on the left at x=50 raises the brightness above half.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 230, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 170, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 30, 0));
        assertTrue(p.getWindow().getAttributes().screenBrightness > 0.5f);

        p.homeItemButton.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
        assertFalse(p.mediaPlayer.isPlaying());
    }

    @Test
    public void pageDownAndUpInTheChannelList() throws Exception {
        // Adds 40 channels, ids 1000 to 1039, to News so that its list is longer than one screen.
        for (int i = 0; i < 40; i++) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", 1000 + i);
            channel.addProperty("name", "Extra " + i);
            channels(stub, 0).add(channel);
        }
        PlayerActivity p = start();
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        // The guide's answer reselects the playing channel: wait for it before paging.
        StubServerRule.idleUntil(() -> p.channels.get(1).currentTitle != null);
        idleFor(600);
        // pageSize matches the laid-out list: visible rows minus one.
        assertEquals(p.chnList.getLastVisiblePosition() - p.chnList.getFirstVisiblePosition(), p.pageSize);
        assertTrue(p.pageSize > 1);
        // Each RIGHT selects the row that was last visible before the press, so the list pages
        // forward.
        for (int i = 0; i < 3; i++) {
            int last = p.chnList.getLastVisiblePosition();
            key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
            idleFor(600);
            assertEquals(last, p.chnList.getSelectedItemPosition());
        }
        int first = p.chnList.getFirstVisiblePosition();
        // LEFT selects pageSize rows above the first visible one; for example, with the first
        // visible row at 20 and pageSize 7, it lands on 13.
        key(p, KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(600);
        assertEquals(first - p.pageSize, p.chnList.getSelectedItemPosition());
        // Six more presses go past the top, and the selection ends at row 0, not below it.
        for (int i = 0; i < 6; i++) {
            key(p, KeyEvent.KEYCODE_DPAD_LEFT);
            idleFor(600);
        }
        assertEquals(0, p.chnList.getSelectedItemPosition());
    }

    @Test
    public void guideProgressSkippedRefetchAndMissingGuide() throws Exception {
        PlayerActivity p = start();
        StubServerRule.idleUntil(() -> p.epgBar.getVisibility() == View.VISIBLE);
        String title = p.epgCurrent.getText().toString();
        Channel channel = p.currentChannel;
        long now = System.currentTimeMillis() / 1000;
        // Fills the channel's cached guide with a programme that runs from 600 s ago to 600 s
        // ahead. The task uses this cache, and progress is 600/1200 = 50%.
        channel.currentTitle = "Cached";
        channel.currentStart = now - 600;
        channel.currentEnd = now + 600;
        epg(p);
        assertEquals("Cached", p.epgCurrent.getText().toString());
        assertEquals(50, p.epgProgress.getProgress());
        // Once the cached programme has ended, the task reads the guide again and the stub's title
        // returns.
        channel.currentEnd = now - 1;
        epg(p);
        assertEquals(title, p.epgCurrent.getText().toString());

        // Two presses of UP reach City Local, which has no guide, so the guide bar hides.
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("City Local", p.currentChannel.name);
        StubServerRule.idleUntil(() -> p.epgBar.getVisibility() == View.GONE);

        // Reorders the stub's Sports channels before opening the category; the wait then needs
        // both rows to end up with a current title.
        JsonArray sports = channels(stub, 1);
        sports.add(sports.remove(0));
        openCategory(p, 2);
        StubServerRule.idleUntil(() -> p.channels.get(0).currentTitle != null && p.channels.get(1).currentTitle != null);
    }
}
