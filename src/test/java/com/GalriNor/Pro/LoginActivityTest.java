/*
 * Drives LoginActivity's activation-code flow, both against StubServerRule and against login
 * replies that the test writes itself. start() launches the activity as the launcher would.
 * reply() feeds a JSON body straight into a LoginTask's pre- and post-execute steps, with no
 * request made, then runs the main looper. The tests cover a typed code, a saved code, a suspended
 * account, a successful login leading to the home or live screen, and each alert button. AppState
 * is static and shared, so reset() clears it before each test.
 */
package com.GalriNor.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import model.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Left without its closing brace so one prefix serves two cases: callers append "}" for a
     * plain success, or "," followed by alert fields. For example, OK + "}" is a complete object
     * with status 1 and code 777.
     */
    static final String OK = "{\"status\":1,\"code\":\"777\",\"hash\":\"h1\",\"expire\":\"2030-01-01\"";

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * AppState fields are static and outlive each activity, so without this a hash, a reboot flag
     * or a category list from one test would reach the next.
     */
    @Before
    public void reset() {
        AppState.rebooting = false;
        AppState.hash = null;
        AppState.channelCount = 0;
        AppState.categories.clear();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down after each test keeps one test's
        // image requests out of the next.
        com.bumptech.glide.Glide.tearDown();
    }

    /** The app's start: the launcher intent of the manifest. */
    static LoginActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The login reply given by the test itself to a fresh start's LoginTask. */
    static LoginActivity reply(String json) {
        LoginActivity activity = start();
        // The task is built by hand and never executed, so its responseBody is set directly and
        // onPostExecute(true) runs as if the request had succeeded.
        LoginTask task = new LoginTask(activity);
        task.onPreExecute();
        task.responseBody = json;
        task.onPostExecute(true);
        // Runs what the post-execute step posted, such as started activities or shown dialogs,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void assertRefusedAndAskedAgain(LoginActivity activity) throws Exception {
        // An enabled button is the sign that the refusal has been handled; after it, the input is
        // back, has focus, and nothing was launched.
        StubServerRule.idleUntil(() -> activity.loginButton.isEnabled());
        assertEquals("Invalid activation code", activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.inputLayout.getVisibility());
        assertTrue(activity.codeInput.isEnabled() && activity.codeInput.hasFocus());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** With a saved code or after a reboot the check starts by itself, input hidden; the stub refuses. */
    static void autoCheckIsRefused() throws Exception {
        // Queuing tasks instead of running them lets the test see the screen in its checking
        // state, with input hidden and progress shown, before any reply arrives.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        LoginActivity activity = start();
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals(View.GONE, activity.inputLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        held.forEach(Runnable::run);
        assertRefusedAndAskedAgain(activity);
    }

    @Test
    public void typedCodeIsSentAndRefused() throws Exception {
        LoginActivity activity = start();
        activity.codeInput.setText("1234");
        activity.loginButton.performClick();
        // Checked before any idling, so it sees the state while the request is still pending.
        assertFalse(activity.loginButton.isEnabled() || activity.codeInput.isEnabled());
        assertEquals("1234", AppState.activeCode);
        assertRefusedAndAskedAgain(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A refused code is not saved, unlike the success case, where active_code is stored.
        assertFalse(AppState.preferences.contains("active_code"));
    }

    @Test
    public void savedCodeIsCheckedWithoutAsking() throws Exception {
        // commit() writes synchronously, so the code is already stored when start() creates the
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("active_code", "555").commit();
        autoCheckIsRefused();
        assertEquals("555", AppState.activeCode);
    }

    @Test
    public void suspendedMessageIsShownLocalised() {
        // The server's own text is not shown as received; the app's suspend_msg string appears in
        // its place.
        LoginActivity activity = reply("{\"status\":0,\"msg\":\"Abonnement Suspendu\"}");
        assertEquals(activity.getString(R.string.suspend_msg), activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.inputLayout.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void successStoresTheSessionAndOpensHome() {
        LoginActivity activity = reply(OK + "}");
        assertEquals("777", AppState.preferences.getString("active_code", null));
        assertEquals("2030-01-01", AppState.preferences.getString("expired_time", null));
        assertEquals("777", AppState.activeCode);
        assertEquals("h1", AppState.hash);
        assertEquals("2030-01-01", AppState.expirationDate);
        assertTrue(activity.statusText.getText().toString().endsWith(" 2030-01-01"));
        // With no playerstart preference set, a success opens SettingActivity and finishes the
        // login screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successGoesLiveWithStartToLiveOrAfterReboot() throws Exception {
        // Both routes to the live screen: the playerstart preference on a normal start, then the
        // reboot flag with playerstart off.
        for (boolean reboot : new boolean[] {false, true}) {
            AppState.rebooting = reboot;
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                    .edit().putBoolean("playerstart", !reboot).commit();
            if (reboot) {
                // After a reboot, the check starts on its own; this runs that first, refused
                // attempt before the successful reply.
                autoCheckIsRefused();
            }
            LoginActivity activity = reply(OK + "}");
            // Here the login screen does not finish inside reply(), so the test idles until it
            // does.
            StubServerRule.idleUntil(activity::isFinishing);
            Intent live = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), live.getComponent().getClassName());
            assertFalse(AppState.rebooting);
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, live).setup().get();
            // A player built from the same intent lists Favorites first, then the stub's
            // categories, starting with News.
            assertEquals("Favorites", player.catItems.get(0).name);
            assertEquals("News", player.catItems.get(1).name);
            assertTrue(player.catItems.size() > 2);
        }
    }

    @Test
    public void alertButtonsLeadWhereTheyShould() {
        String url = "http://example.com/app.apk";
        String store = "http://play.google.com/store/apps/details?id=com.GalriNor.Pro";
        String home = SettingActivity.class.getName();
        // alert type, login status, button, where it leads (null: nowhere, the screen closes)
        Object[][] cases = {
            {1, 0, AlertDialog.BUTTON_NEUTRAL, null},
            {1, 1, AlertDialog.BUTTON_NEUTRAL, home},
            {2, 0, AlertDialog.BUTTON_POSITIVE, url},
            {2, 1, AlertDialog.BUTTON_NEGATIVE, home},
            {3, 0, AlertDialog.BUTTON_POSITIVE, store},
            {3, 0, AlertDialog.BUTTON_NEGATIVE, url},
            {3, 1, AlertDialog.BUTTON_NEUTRAL, home},
        };
        for (Object[] c : cases) {
            // Builds the reply: for status 1 the OK prefix plus a comma, otherwise a bare status 0
            // object, followed by the alert fields. For example, type 2 with status 0 gives
            // {"status":0,"alert":2,"alertTitle":"T",...,"alertUrl":"..."}.
            String json = ((int) c[1] == 1 ? OK + "," : "{\"status\":0,") + "\"alert\":" + c[0]
                    + ",\"alertTitle\":\"T\",\"alertMsg\":\"M\",\"alertUrl\":\"" + url + "\"}";
            LoginActivity activity = reply(json);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("M", shadowOf(dialog).getMessage().toString());
            // While the alert is up, nothing has been started yet; only a button press leads on.
            assertNull(shadowOf(activity).getNextStartedActivity());
            if ((int) c[0] > 1) {
                // Cancel (going on past the alert) is offered only after a successful login.
                int cancel = (int) c[0] == 2 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                assertEquals((int) c[1] == 1, dialog.getButton(cancel).getVisibility() == View.VISIBLE);
            }
            dialog.getButton((int) c[2]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A component means an activity was started; otherwise the intent views a URL, so its
            // data string is compared. No intent means the screen only closed.
            String target = next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
            assertEquals(c[3], target);
            // Every button, wherever it leads, closes both the dialog and the login screen.
            assertTrue(activity.isFinishing());
            assertFalse(dialog.isShowing());
        }
    }
}
