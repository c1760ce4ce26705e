/*
 * Walks the series feature under Robolectric against StubServerRule. The home screen's third item
 * opens SeriesPlayerActivity, a series row opens SeasonPlayerActivity, and BACK leads from there
 * to the series screen and then home. Each screen is built from the intent its predecessor fired,
 * which startNext() checks, so every navigation step is verified. setUp() signs in and clears the
 * saved series favourites and the static series and category indices in AppState, which would
 * otherwise carry over between tests. Playback, seeking, overlays, search, favourites and season
 * switching are driven through keys, touches and row clicks.
 */
package com.GalriNor.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.AppState;
import model.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The series job: SettingActivity's Series button, SeriesPlayerActivity, SeasonPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class SeriesPlayerActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() {
        StubServerRule.signIn();
        // series_fav_list holds favourites as a JSON array of id and name objects; removing it
        // gives each test an empty FAVORITE category unless the test writes its own.
        AppState.editor.remove("series_fav_list").commit();
        AppState.seriesId = 0;
        AppState.lastCategoryIndex = 0;
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Home screen Series → the series screen, its categories loaded. */
    private static SeriesPlayerActivity openSeriesScreen() throws Exception {
        SettingActivity home = Robolectric.buildActivity(SettingActivity.class).setup().get();
        home.thirdItem.performClick();
        SeriesPlayerActivity series = startNext(home, SeriesPlayerActivity.class).get();
        // Three categories, FAVORITE plus the stub's two; the wait covers their asynchronous load.
        StubServerRule.idleUntil(() -> series.categoryItems.size() == 3);
        return series;
    }

    /** Builds the activity from the intent the previous screen fired. */
    private static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> screen) {
        // Consumes the started intent, so a second call sees only a later start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        // RecyclerView binds rows during layout, so the test waits until the row exists before
        // clicking it.
        StubServerRule.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** On the series screen, the category at one position, then its series at another → the season screen. */
    private static ActivityController<SeasonPlayerActivity> openSeason(SeriesPlayerActivity screen, int category, int series) throws Exception {
        clickRow(screen.categoryList, category);
        // Both the loading bar and the row must be ready, since the series list fills only after
        // the category's fetch.
        StubServerRule.idleUntil(() -> screen.loadingBar.getVisibility() == View.GONE && screen.channelList.findViewHolderForAdapterPosition(series) != null);
        View row = screen.channelList.findViewHolderForAdapterPosition(series).itemView;
        row.requestFocus();
        // A RIGHT key-up on the focused row must not open the season screen; only the tap below
        // does.
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Tapping at x=1 on the row opens the season screen, and the series screen finishes as it
        // hands over.
        tap(row, 1);
        assertTrue(screen.isFinishing());
        ActivityController<SeasonPlayerActivity> controller = startNext(screen, SeasonPlayerActivity.class);
        // Exactly one screen was started: the queue is empty once startNext has taken the intent.
        assertNull(shadowOf(screen).getNextStartedActivity());
        SeasonPlayerActivity season = controller.get();
        // Waits for the season number, episodes, season list and title, which are all filled by
        // asynchronous loads.
        StubServerRule.idleUntil(() -> season.seasonNumberText.length() > 0 && season.episodes.size() > 0 && season.channels.size() > 0 && season.titleText.length() > 0);
        return controller;
    }

    private static boolean key(Activity activity, int keyCode) {
        // Calls onKeyDown directly, bypassing view dispatch, and returns whether the activity
        // handled the key.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static void touch(View view) {
        // A lone ACTION_DOWN at (1,1); the player buttons tested with it act without an up event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** A finger down and up at x on the view (or activity), then the click it posts. */
    private static void tap(Object target, float x) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The event time is 10 × action, so DOWN (0) comes at 0 ms and UP (1) at 10 ms; y is
            // fixed at 10.
            MotionEvent event = MotionEvent.obtain(0, 10 * action, action, x, 10, 0);
            if (target instanceof View) {
                ((View) target).dispatchTouchEvent(event);
            } else {
                ((Activity) target).onTouchEvent(event);
            }
        }
        // Idling runs the click that the view posts after the up event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> names(List<? extends Object> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Categories and channels keep their names in different types; anything that is not a
            // Category is cast to Channel.
            names.add(item instanceof Category ? ((Category) item).name : ((Channel) item).name);
        }
        return names;
    }

    private static Object glideModel(ImageView view) throws Exception {
        // Glide stores its request on the view under this tag; the request's private model field
        // holds the source it was asked to load.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void browseCategoriesSeriesSearchAndBack() throws Exception {
        SeriesPlayerActivity screen = openSeriesScreen();
        // FAVORITE comes first, ahead of the stub's categories.
        assertEquals(List.of("FAVORITE", "Drama Series", "Comedy Series"), names(screen.categoryItems));
        assertEquals(View.VISIBLE, screen.categoryListLayout.getVisibility());

        clickRow(screen.categoryList, 2);
        StubServerRule.idleUntil(() -> screen.loadingBar.getVisibility() == View.GONE);
        assertEquals(List.of("Flat Share", "Chez Mamie"), names(screen.channels));
        assertEquals("Comedy Series", screen.categoryText.getText().toString());
        assertEquals(View.GONE, screen.categoryListLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.channelsPopup.getVisibility());

        screen.searchButton.performClick();
        assertEquals(View.VISIBLE, screen.clearSearch.getVisibility());
        // Typed on a remote's or hardware keyboard, the keys reach the field.
        for (int code : new int[] {KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_I}) {
            screen.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            screen.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Key events arrive as lowercase letters.
        assertEquals("mami", screen.searchEdit.getText().toString());
        // Setting MAMIE directly shows that the filter ignores case.
        screen.searchEdit.setText("MAMIE");
        assertEquals(List.of("Chez Mamie"), names(screen.channels));
        screen.clearSearchIcon.performClick();
        assertEquals(2, screen.channels.size());

        // The first BACK returns to the category list; the series popup hides only after a delay,
        // so the test idles for a second.
        assertTrue(key(screen, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, screen.categoryListLayout.getVisibility());
        idleFor(1000);
        assertEquals(View.GONE, screen.channelsPopup.getVisibility());
        // With the categories showing, BACK closes the screen and starts SettingActivity.
        assertTrue(key(screen, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        startNext(screen, SettingActivity.class);
    }

    @Test
    public void seasonScreenShowsDetailsCastSeasonsAndEpisodes() throws Exception {
        SeasonPlayerActivity season = openSeason(openSeriesScreen(), 1, 0).get();
        // Picking a series stores its id in AppState for the season screen.
        assertEquals(2101, AppState.seriesId);
        assertEquals("Lighthouse Keepers", season.titleText.getText().toString());
        // Image sources are checked through Glide's request model rather than through pixels.
        assertEquals("http://images.stub.invalid/logo/cat/2101", glideModel(season.detailImage));
        // The rating and backdrop come from a later lookup, so the test waits for the rate text
        // first.
        StubServerRule.idleUntil(() -> "8.1/10".equals(season.rateText.getText().toString()));
        assertEquals("https://image.tmdb.org/t/p/w1920_and_h800_multi_faces/stub-backdrop-2101.png", glideModel(season.backdropImage));
        // Cast pictures load after the lookup too; the test waits for the fifth actor's request
        // before checking its source.
        StubServerRule.idleUntil(() -> season.actorImage5.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
        assertTrue(glideModel(season.actorImage5).toString().endsWith("/stub-profile-2101-5.png"));
        assertEquals(List.of("1", "2"), names(season.channels));
        assertEquals(List.of("The Arrival", "Fog", "The Logbook"), names(season.episodes));
        assertEquals("Saison 1", season.seasonNumberText.getText().toString());

        // Choosing the second season reloads the episode list and the season heading.
        clickRow(season.channelList, 1);
        StubServerRule.idleUntil(() -> season.loadingBar.getVisibility() == View.GONE);
        assertEquals(List.of("Winter Light", "The Wreck"), names(season.episodes));
        assertEquals("Saison 2", season.seasonNumberText.getText().toString());
    }

    /** The movie-database lookup sends the whole title, "&" included, and finds that show. */
    @Test
    public void aTitleWithAnAmpersandFindsItsOwnShow() throws Exception {
        // Renames the second Drama series in the stub so that its title carries an ampersand into
        // the lookup.
        JsonObject market = stub.server.catalogue.getAsJsonArray("series").get(0).getAsJsonObject()
                .getAsJsonArray("series").get(1).getAsJsonObject();
        market.addProperty("name", "Lighthouse & Market");
        SeasonPlayerActivity season = openSeason(openSeriesScreen(), 1, 1).get();
        assertEquals("Lighthouse & Market", season.titleText.getText().toString());
        StubServerRule.idleUntil(() -> "7.4/10".equals(season.rateText.getText().toString()));
    }

    @Test
    public void playEpisodeWithKeysTouchAndSeekBarThenBackToTheLists() throws Exception {
        SeasonPlayerActivity season = openSeason(openSeriesScreen(), 1, 0).get();
        // Clicking Fog in the grid plays it and hides the lists.
        season.categoryGrid.performItemClick(null, 1, 1);
        assertEquals("Fog", season.channelNameText.getText().toString());
        assertEquals(View.GONE, season.popupLayout.getVisibility());
        StubServerRule.idleUntil(() -> season.player.isPlaying() && season.durationSeconds > 0);
        // 49:00 is 2940 s, this episode's duration.
        assertEquals("49:00", season.durationText.getText().toString());

        assertTrue(key(season, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(season.player.isPlaying());
        touch(season.playButton);
        assertTrue(season.player.isPlaying());
        // Each seek step is 29 s here: RIGHT goes from 0 to 29000 ms, shown as 00:29 and as
        // seek-bar progress 1.
        assertTrue(key(season, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, season.progressSeekBar.getProgress());
        assertEquals(29000, season.player.getTime());
        assertEquals("00:29", season.currentTimeText.getText().toString());
        touch(season.nextButton);
        assertEquals(58000, season.player.getTime());
        touch(season.prevButton);
        assertEquals(29000, season.player.getTime());
        // Two more back steps and a LEFT from 29 s end at 0 rather than below it.
        touch(season.prevButton);
        touch(season.prevButton);
        assertTrue(key(season, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, season.player.getTime());
        assertEquals("00:00", season.currentTimeText.getText().toString());
        // A user change to progress 50 seeks to half the duration: 2940 s × 0.5 = 1470 s, that is
        // 1470000 ms.
        season.progressSeekBar.setProgress(50);
        shadowOf(season.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(season.progressSeekBar, 50, true);
        assertEquals(1470000, season.player.getTime());
        assertEquals(View.VISIBLE, season.controlsLayout.getVisibility());
        // The controls hide within 5000 ms without input.
        idleFor(5000);
        assertEquals(View.GONE, season.controlsLayout.getVisibility());
        // A tap at the rightmost pixel shows the controls again.
        tap(season, season.getResources().getDisplayMetrics().widthPixels - 1);
        assertEquals(View.VISIBLE, season.controlsLayout.getVisibility());
        idleFor(5000);
        assertEquals(View.GONE, season.controlsLayout.getVisibility());
        // A tap on the left opens the lists over the playing episode.
        tap(season, 1);
        assertEquals(View.VISIBLE, season.popupLayout.getVisibility());
        assertEquals(View.GONE, season.controlsLayout.getVisibility());
        assertTrue(season.channelList.hasFocus());
        season.categoryGrid.performItemClick(null, 1, 1);
        StubServerRule.idleUntil(() -> season.player.isPlaying());

        // The first BACK stops playback and returns to the lists; the second starts the series
        // screen.
        assertTrue(key(season, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, season.popupLayout.getVisibility());
        assertFalse(season.player.isPlaying());
        assertTrue(key(season, KeyEvent.KEYCODE_BACK));
        SeriesPlayerActivity screen = startNext(season, SeriesPlayerActivity.class).get();
        StubServerRule.idleUntil(() -> screen.categoryText.length() > 0);
        // The series screen reopens on the category the season came from, Drama Series, with its
        // series popup shown.
        assertEquals(List.of("Lighthouse Keepers", "Market Street"), names(screen.channels));
        assertEquals("Drama Series", screen.categoryText.getText().toString());
        assertEquals(View.VISIBLE, screen.channelsPopup.getVisibility());
        assertEquals(View.GONE, screen.categoryListLayout.getVisibility());
    }

    @Test
    public void favouriteAddListedUnderFavoriteThenRemoved() throws Exception {
        SeasonPlayerActivity season = openSeason(openSeriesScreen(), 2, 1).get();
        assertEquals("Add to favorites", season.favoriteButton.getText().toString());
        season.favoriteButton.performClick();
        assertEquals("Remove from favorites", season.favoriteButton.getText().toString());
        // The favourite is saved as a one-element JSON array of id and name.
        assertEquals("[{\"id\":2202,\"name\":\"Chez Mamie\"}]", AppState.preferences.getString("series_fav_list", null));

        SeriesPlayerActivity screen = openSeriesScreen();
        clickRow(screen.categoryList, 0);
        StubServerRule.idleUntil(() -> screen.loadingBar.getVisibility() == View.GONE);
        assertEquals(List.of("Chez Mamie"), names(screen.channels));
        assertEquals("FAVORITE", screen.categoryText.getText().toString());
        // From the FAVORITE category, a plain row click opens the season screen.
        clickRow(screen.channelList, 0);
        SeasonPlayerActivity again = startNext(screen, SeasonPlayerActivity.class).get();
        assertEquals(2202, AppState.seriesId);
        assertEquals("Remove from favorites", again.favoriteButton.getText().toString());
        again.favoriteButton.performClick();
        assertEquals("Add to favorites", again.favoriteButton.getText().toString());
        assertEquals("[]", AppState.preferences.getString("series_fav_list", null));
    }

    @Test
    public void episodesAreFilteredBySeasonNumberAndNamedByOriginalNameFirst() throws Exception {
        SeasonPlayerActivity season = openSeason(openSeriesScreen(), 2, 1).get();
        clickRow(season.channelList, 1);
        StubServerRule.idleUntil(() -> "Saison 2".equals(season.seasonNumberText.getText().toString()));
        // Season 2 lists only its own episodes, named by their original name where one exists.
        assertEquals(List.of("Complet", "Closed for Winter"), names(season.episodes));
        // Builds the grid row for the second episode by hand to read its position label.
        View row = season.categoryAdapter.getView(1, null, season.categoryGrid);
        assertEquals("2", ((android.widget.TextView) row.findViewById(R.id.tv_ep_position)).getText().toString());
        clickRow(season.channelList, 0);
        StubServerRule.idleUntil(() -> "Saison 1".equals(season.seasonNumberText.getText().toString()));
        assertEquals(List.of("Les Premiers Clients", "L'Inspecteur"), names(season.episodes));
    }

    @Test
    public void withNothingSavedFavoriteIsEmptyAndBothScreensCarryOn() throws Exception {
        SeriesPlayerActivity screen = openSeriesScreen();
        clickRow(screen.categoryList, 0);
        StubServerRule.idleUntil(() -> screen.loadingBar.getVisibility() == View.GONE);
        assertEquals("FAVORITE", screen.categoryText.getText().toString());
        assertTrue(screen.channels.isEmpty());
        key(screen, KeyEvent.KEYCODE_BACK);
        ActivityController<SeasonPlayerActivity> controller = openSeason(screen, 1, 1);
        // Takes the season screen through a full stop and restart; its favourite button still
        // works afterwards.
        controller.pause().stop().restart().start().resume();
        SeasonPlayerActivity season = controller.get();
        assertEquals("Add to favorites", season.favoriteButton.getText().toString());
        season.favoriteButton.performClick();
        // Adding and then removing writes an empty array rather than leaving the key missing.
        season.favoriteButton.performClick();
        assertEquals("[]", AppState.preferences.getString("series_fav_list", null));
    }

    @Test
    public void removingAFavouriteKeepsTheOthers() throws Exception {
        AppState.editor.putString("series_fav_list", "[{\"id\":2101,\"name\":\"Lighthouse Keepers\"},{\"id\":2202,\"name\":\"Chez Mamie\"}]").commit();
        // Opening FAVORITE position 1 picks Chez Mamie, id 2202.
        SeasonPlayerActivity season = openSeason(openSeriesScreen(), 0, 1).get();
        assertEquals(2202, AppState.seriesId);
        season.favoriteButton.performClick();
        assertEquals("[{\"id\":2101,\"name\":\"Lighthouse Keepers\"}]", AppState.preferences.getString("series_fav_list", null));
    }

    @Test
    public void seriesScreenReopensOnceOnTheCategoryItCameFrom() throws Exception {
        AppState.editor.putString("series_fav_list", "[{\"id\":2102,\"name\":\"Market Street\"}]").commit();
        // Opens Market Street from FAVORITE, then goes back.
        SeasonPlayerActivity season = openSeason(openSeriesScreen(), 0, 0).get();
        key(season, KeyEvent.KEYCODE_BACK);
        SeriesPlayerActivity screen = startNext(season, SeriesPlayerActivity.class).get();
        StubServerRule.idleUntil(() -> "FAVORITE".equals(screen.categoryText.getText().toString()));
        assertEquals(List.of("Market Street"), names(screen.channels));
        assertEquals(View.VISIBLE, screen.channelsPopup.getVisibility());

        // Opened again from home, the series screen starts on the category list, so the return to
        // a category happens only once.
        SeriesPlayerActivity next = openSeriesScreen();
        assertEquals(View.VISIBLE, next.categoryListLayout.getVisibility());
        assertEquals(View.GONE, next.channelsPopup.getVisibility());
    }
}
