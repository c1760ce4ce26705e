/*
 * Runs the app inside Robolectric. It finds the launcher activity through the package manager,
 * builds it with setup, and runs the work already queued on the main looper. It then prints the
 * visible texts of the screen and saves a PNG of it. An optional code system property drives one
 * login round through the activity's public fields.
 */
package com.GalriNor.Pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: launches the manifest's launcher activity under Robolectric (the app's
 * host on this machine) with the stub server, prints the visible texts of the first screen and
 * writes a screenshot. With -Dcode=... it types that code, presses login and shows the answer.
 * Run: mvn -q test -Dtest=AppLauncher [-Dcode=1234]   (not part of the test suite)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppLauncher {
    /**
     * As a JUnit rule, the stub server wraps every run of launch().
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launcher intent, so a different launcher
        // activity is picked up without changing this code.
        Class<? extends Activity> launcher = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, start).setup().get();
        // Runs what is already queued on the main looper, so the first capture reflects that work.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, "start");
        String code = System.getProperty("code");
        if (code != null && activity instanceof LoginActivity) {
            LoginActivity login = (LoginActivity) activity;
            login.codeInput.setText(code);
            login.loginButton.performClick();
            // The login counts as finished once the login button is enabled again.
            StubServerRule.idleUntil(() -> login.loginButton.isEnabled());
            show(activity, "after-code");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ") ==" + texts);
        // The bitmap takes the decor view's laid-out size, which follows the qualifiers in
        // @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text prints that text. An empty one prints its hint in brackets instead,
        // such as an empty code field.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.append("\n  [").append(((TextView) view).getHint()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
