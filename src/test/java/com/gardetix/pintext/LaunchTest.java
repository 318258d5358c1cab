/*
 * Checks the launch path under Robolectric. SplashActivity is set up and the main looper is moved
 * forward on its fake clock. The intent the splash queued is then used to build MainActivity,
 * which must show its two tabs and a hidden double-pin button. The second test backs out of the
 * splash and destroys it before the clock moves, so nothing may be started later.
 */
package com.gardetix.pintext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainWithBothTabsAndNoDoublePinButton() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric's looper clock does not advance by itself, so a start the splash posts with
        // a delay runs only once 4.5 s of main-looper time are idled here.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // MainActivity is built from the captured intent, so it starts exactly as the splash
        // asked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("PINNED", tabs.getTabAt(0).getText());
        assertEquals("NON-PINNED", tabs.getTabAt(1).getText());
        // This test inserts no rows, and the double-pin button stays INVISIBLE without a
        // DOUBLEPINNED message.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab_doublepin).getVisibility());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // The splash is taken through pause, stop and destroy before the clock moves. Whatever it
        // had posted must be dropped by then, or the null check below fails.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
