/*
 * Checks under Robolectric that the manifest's launcher intent names LoginActivity. It also checks
 * that the activity built from that intent shows the code entry, with the code field visible and
 * focused.
 */
package com.GalriNor.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherActivityStartsAndShowsTheCodeInput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        // setup() drives create, start, resume and the first layout, so the visibility and focus
        // checks below see the screen as it is first shown.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, activity.inputLayout.getVisibility());
        assertTrue(activity.codeInput.isShown());
        assertTrue(activity.codeInput.hasFocus());
    }
}
