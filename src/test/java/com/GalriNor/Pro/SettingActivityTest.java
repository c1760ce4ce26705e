/*
 * Drives the home and settings screen under Robolectric against the stub server, each test
 * beginning from the signed-in state that StubServerRule.signIn sets. start builds a fresh
 * activity, and started waits for the screen it opens, checks that it is finishing and returns
 * that screen's class name. The tests press the six home bar items, the account, about and
 * settings panes, the switches, the aspect choice and the Yes/No popup. AppState's static fields
 * outlive each activity, so a value saved by one start can be checked on the next start within the
 * same test.
 */
package com.GalriNor.Pro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import model.AppState;
import model.Category;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home and settings screen, started as LoginActivity starts it after the activation check. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() {
        // Every test therefore starts with code 123456, expiry 2027-12-31 and empty category
        // lists, which the account pane test reads back.
        StubServerRule.signIn();
    }

    private static SettingActivity start() {
        // setup() takes the activity through create, start and resume; idling 200 ms then runs
        // work posted during setup, so focus and views are settled before a test checks them.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        idle(200);
        return a;
    }

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs tasks due within that time;
        // unlike StubServerRule.idleUntil it never waits for background threads.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the screen the activity starts and returns its class name. */
    private static String started(SettingActivity a) throws InterruptedException {
        // peek leaves the intent queued so getNextStartedActivity below still returns it; the poll
        // gives up after 5 s.
        StubServerRule.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Leaving for another screen must finish this one, so Back there cannot land on a stale
        // copy.
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Order is kept, so comparing the result with a list also checks the category order.
     */
    private static List<String> names(List<Category> groups) {
        List<String> names = new ArrayList<>();
        for (Category c : groups) {
            names.add(c.name);
        }
        return names;
    }

    /**
     * Only ACTION_DOWN is sent; the screen's key handling is expected to act on the press itself.
     */
    private static void key(SettingActivity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void liveLoadsTheLiveStreamsAndOpensThePlayer() throws Exception {
        SettingActivity a = start();
        a.firstItem.performClick();
        // The loading layer shows as soon as the item is clicked, before the background load has
        // answered.
        assertEquals(View.VISIBLE, a.loginLoadLayout.getVisibility());
        assertEquals(PlayerActivity.class.getName(), started(a));
        // The four live categories in catalogue order with Favorites first; the second one, News,
        // holds 3 channels.
        assertEquals(Arrays.asList("Favorites", "News", "Sports", "Music & Radio"), names(AppState.categories));
        assertEquals(3, AppState.categories.get(1).channels.size());
    }

    /** A bad reply to the live or movie list hides the loading layer; the screen stays. */
    @Test
    public void aBadListReplyHidesTheLoadingLayer() throws Exception {
        // Dropping the first live group's channels and the whole movies entry makes both list
        // replies unusable.
        stub.server.catalogue.getAsJsonArray("live").get(0).getAsJsonObject().remove("channels");
        stub.server.catalogue.remove("movies");
        SettingActivity a = start();
        for (View item : new View[] {a.firstItem, a.secondItem}) {
            item.performClick();
            assertEquals(View.VISIBLE, a.loginLoadLayout.getVisibility());
            // Each item is tried in turn: the layer must come up on click and go away once the bad
            // reply is handled.
            StubServerRule.idleUntil(() -> a.loginLoadLayout.getVisibility() == View.GONE);
        }
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void liveWithoutASessionCountsDownThenReturnsToActivation() throws Exception {
        // A process restored straight into this screen has no static state at all.
        AppState.hash = null;
        AppState.activeCode = null;
        AppState.expirationDate = null;
        AppState.preferences = null;
        AppState.editor = null;
        SettingActivity a = start();
        a.firstItem.performClick();
        // After 1 s the first countdown toast is up but no screen has been started yet.
        idle(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.willreboot)));
        assertNull(shadowOf(a).peekNextStartedActivity());
        idle(3000);
        // Three more seconds bring at least one further toast and set the rebooting flag before
        // LoginActivity opens.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() >= 2);
        assertTrue(AppState.rebooting);
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void moviesLoadsTheMovieCategoriesAndOpensTheMovieScreen() throws Exception {
        SettingActivity a = start();
        a.secondItem.performClick();
        assertEquals(VodPlayerActivity.class.getName(), started(a));
        // Movie groups keep the stub's order, with the replay group at index 0.
        assertEquals(Arrays.asList("Replay Films", "Action", "Comedy", "Drama"), names(AppState.movieGroups));
    }

    @Test
    public void replayOpensTheMovieScreenWithItsReplayCategoryFirst() throws Exception {
        SettingActivity a = start();
        a.fourthItem.performClick();
        assertEquals(VodPlayerActivity.class.getName(), started(a));
        // VodPlayerActivity opens on category 0 (categoryIndex 0), the replay category.
        assertEquals("Replay Films", AppState.movieGroups.get(0).name);
    }

    @Test
    public void seriesOpensTheSeriesScreen() throws Exception {
        SettingActivity a = start();
        a.thirdItem.performClick();
        assertEquals(View.VISIBLE, a.loginLoadLayout.getVisibility());
        assertEquals(SeriesPlayerActivity.class.getName(), started(a));
    }

    @Test
    public void settingsOpensThePanesAndBackReturnsToTheHomeBar() {
        SettingActivity a = start();
        a.fifthItem.performClick();
        assertEquals(View.GONE, a.homeList.getVisibility());
        assertTrue(a.settingItem.hasFocus());
        assertEquals(View.VISIBLE, a.thirdPage.getVisibility());
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, a.homeList.getVisibility());
        idle(200);
        assertTrue(a.fifthItem.hasFocus());
    }

    @Test
    public void exitAsksAndNoClosesThePopup() {
        SettingActivity a = start();
        a.sixthItem.performClick();
        assertEquals(View.VISIBLE, a.dialogLayout.getVisibility());
        assertEquals(a.getString(R.string.exit), a.messageInfo.getText().toString());
        assertTrue(a.messageNoLayout.hasFocus());
        idle(20);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(a.messageYesLayout.hasFocus());
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.messageNoLayout.hasFocus());
        a.messageNoLayout.performClick();
        assertEquals(View.GONE, a.dialogLayout.getVisibility());
        idle(200);
        assertTrue(a.firstItem.hasFocus());
        assertFalse(a.isFinishing());
    }

    @Test
    public void dpadMovesAlongTheHomeBarInOrderWithFocusAnimations() {
        SettingActivity a = start();
        View[] bar = {a.firstItem, a.secondItem, a.thirdItem, a.fourthItem, a.fifthItem, a.sixthItem};
        assertTrue(a.firstItem.hasFocus());
        for (int i = 1; i < bar.length; i++) {
            key(a, KeyEvent.KEYCODE_DPAD_DOWN);
            assertTrue("down to item " + i, bar[i].hasFocus());
            assertEquals(1f, bar[i].getElevation(), 0f);
            assertEquals(0f, bar[i - 1].getElevation(), 0f);
            assertTrue(bar[i].getAnimation() != null && bar[i - 1].getAnimation() != null);
        }
        // A down press on the last item leaves focus there; the bar does not wrap.
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(a.sixthItem.hasFocus());
        for (int i = bar.length - 2; i >= 0; i--) {
            key(a, KeyEvent.KEYCODE_DPAD_UP);
            assertTrue("up to item " + i, bar[i].hasFocus());
        }
    }

    @Test
    public void accountPaneShowsTheCodeExpiryAndChannelsCountedOnce() throws Exception {
        for (int load = 0; load < 2; load++) {
            SettingActivity live = start();
            live.firstItem.performClick();
            started(live);
        }
        SettingActivity a = start();
        a.accountItem.performClick();
        assertEquals(View.VISIBLE, a.firstPage.getVisibility());
        assertEquals("123456", a.activeCodeText.getText().toString());
        assertEquals("2027-12-31", a.expirationCodeText.getText().toString());
        assertEquals("7", a.channelsCountText.getText().toString());
        assertEquals(View.VISIBLE, a.expireDate.getVisibility());
        assertEquals(a.getString(R.string.edate) + "2027-12-31", a.expireDate.getText().toString());
        // With this active code, a fresh screen hides the expiry line.
        AppState.activeCode = "9991111111111111111";
        assertEquals(View.GONE, start().expireDate.getVisibility());
    }

    @Test
    public void aboutPaneShowsTheDeviceAndCheckForUpdateOpensTheStore() {
        SettingActivity a = start();
        a.aboutItem.performClick();
        assertEquals(View.VISIBLE, a.secondPage.getVisibility());
        assertEquals(View.GONE, a.firstPage.getVisibility());
        assertTrue(a.manufacturerText.getText().toString().contains("( Android Ver : "));
        assertEquals("00:11:22:33:44:55", a.macText.getText().toString());
        assertEquals("TV", a.modelText.getText().toString());
        assertEquals(String.valueOf(a.getResources().getDisplayMetrics().density), a.densityText.getText().toString());
        assertEquals("com.GalriNor.Pro", a.appIdText.getText().toString());
        assertEquals("3.5.9", a.appVersionText.getText().toString());
        // Check for update starts an ACTION_VIEW intent for this package's store page.
        a.checkUpdateButton.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.GalriNor.Pro", store.getDataString());
    }

    @Test
    public void switchesAreSavedAndShownAgainOnTheNextStart() {
        SettingActivity a = start();
        a.fifthItem.performClick();
        a.startAutoLayout.performClick();
        a.startLiveLayout.performClick();
        // The getBoolean defaults are the opposite of the expected value, so a key that was never
        // written fails the check.
        assertTrue(AppState.preferences.getBoolean("autostart", false));
        assertTrue(AppState.preferences.getBoolean("playerstart", false));
        SettingActivity again = start();
        assertTrue(again.autoStartBox.isChecked());
        assertTrue(again.playerStartBox.isChecked());
        again.startLiveLayout.performClick();
        // A click on the box itself also flips and saves the value.
        again.autoStartBox.performClick();
        assertFalse(AppState.preferences.getBoolean("playerstart", true));
        assertFalse(AppState.preferences.getBoolean("autostart", true));
        SettingActivity third = start();
        assertFalse(third.autoStartBox.isChecked() || third.playerStartBox.isChecked());
        // A tap on the row flips it once, whatever number of touch events it brings.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            third.startLiveLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        // idle runs the click the touch sequence posts before the box is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(third.playerStartBox.isChecked());
        assertTrue(AppState.preferences.getBoolean("playerstart", false));
    }

    @Test
    public void aspectChoiceIsSavedShownAndOfferedAgain() {
        SettingActivity a = start();
        a.fifthItem.performClick();
        a.videoSizeLayout.performClick();
        assertEquals(View.VISIBLE, a.groupButtonsLayout.getVisibility());
        assertTrue(a.aspectAuto.hasFocus());
        a.aspectWide.performClick();
        assertEquals("16:9", a.aspectValue.getText().toString());
        assertEquals("16:9", AppState.preferences.getString("aspect", null));
        assertEquals(View.GONE, a.groupButtonsLayout.getVisibility());
        assertTrue(a.videoSizeLayout.hasFocus());

        SettingActivity again = start();
        assertEquals("16:9", again.aspectValue.getText().toString());
        again.fifthItem.performClick();
        again.videoSizeLayout.performClick();
        assertEquals(View.VISIBLE, again.groupButtonsLayout.getVisibility());
        // On a later start the saved choice is both checked and focused when the group opens.
        assertTrue(again.aspectWide.hasFocus() && again.aspectWide.isChecked());
        again.aspectStandard.performClick();
        assertEquals("4:3", AppState.preferences.getString("aspect", null));
        assertTrue(again.videoSizeLayout.hasFocus());
    }

    @Test
    public void resetLogsOutAndEmptiesTheSavedLists() throws Exception {
        // Saved code and three non-empty JSON lists, so the reset must visibly overwrite each one.
        AppState.editor.putString("active_code", "123456").putString("fav_list", "[{\"categoryId\":1,\"channelId\":101,\"channelName\":\"x\"}]")
                .putString("replay_vod", "[{\"id\":1,\"name\":\"m\",\"position\":5}]").putString("series_fav_list", "[{\"id\":1,\"name\":\"s\"}]").commit();
        SettingActivity a = start();
        a.accountItem.performClick();
        a.resetButton.performClick();
        assertEquals(View.VISIBLE, a.dialogLayout.getVisibility());
        a.messageYesLayout.performClick();
        // Yes on the logout popup stores "0" as the code and "[]" for each list before
        // LoginActivity opens.
        assertEquals("0", AppState.preferences.getString("active_code", null));
        for (String list : new String[] {"fav_list", "replay_vod", "series_fav_list"}) {
            assertEquals("[]", AppState.preferences.getString(list, null));
        }
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void yesActsOnThePopupShownLastResetAfterExitLogsOut() throws Exception {
        SecurityManager before = System.getSecurityManager();
        // System.exit now throws SecurityException instead of ending the test JVM; the empty
        // checkPermission lets every other call through, including the restore in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SettingActivity a = start();
            a.sixthItem.performClick();
            // Exit's popup is dismissed and reset then reuses the same popup with the logout text,
            // so Yes must log out rather than exit.
            a.messageNoLayout.performClick();
            a.resetButton.performClick();
            assertEquals(a.getString(R.string.logout), a.messageInfo.getText().toString());
            a.messageYesLayout.performClick();
            assertEquals(LoginActivity.class.getName(), started(a));

            SettingActivity b = start();
            b.sixthItem.performClick();
            // On a new screen, Yes after Exit calls System.exit, which throws here; the activity
            // has already begun finishing.
            assertThrows(SecurityException.class, () -> b.messageYesLayout.performClick());
            assertTrue(b.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
