package com.GalriNor.Pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import model.AppState;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub server in-process and points the JVM's HTTP proxy at it, so the app's requests
 * (to its hidden base URL and to the movie-database API) reach the stub server.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer();
        // Port 0 lets the system choose a free port, which the proxy settings below then use.
        int port = server.start(0);
        // These properties route plain-HTTP connections through the stub server; HTTPS connections
        // would ignore them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        // A task still queued would go to the real hosts once the proxy is cleared: let them end first.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task completes only
        // after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        try {
            drained.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A task still stuck after 5 s fails the test instead of being left to run against the
            // real hosts.
            throw new AssertionError("background tasks still running after 5 s", e);
        } finally {
            // In finally, so the server stops and the proxy is cleared even when the wait times
            // out.
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * The state a successful login leaves (the stub server always refuses the code, so tests begin
     * behind the check): preferences as LoginActivity opens them, a session hash and the account
     * values. The static state is reset, since Robolectric keeps it between tests.
     */
    public static void signIn() {
        AppState.preferences = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        AppState.editor = AppState.preferences.edit();
        AppState.hash = "session-hash";
        AppState.activeCode = "123456";
        AppState.macAddress = "00:11:22:33:44:55";
        AppState.deviceModel = "TV";
        AppState.expirationDate = "2027-12-31";
        AppState.status = 1;
        AppState.message = null;
        AppState.rebooting = false;
        AppState.channelCount = 0;
        // The lists are cleared rather than replaced, since screens hold the same list objects.
        AppState.categories.clear();
        AppState.movieGroups.clear();
        AppState.dialogMode = 0;
        AppState.showCategories = true;
        AppState.clicking = false;
        AppState.replaySelected = false;
        AppState.replayDeleteMode = false;
    }

    /** Runs the main looper until the condition holds (background requests finish on their own threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 25 ms sleep give the 5 s limit named in the error.
        for (int i = 0; i < 200; i++) {
            // Runs main-thread callbacks that background tasks have posted in the meantime.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached in 5 s");
    }
}
