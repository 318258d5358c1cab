/*
 * Checks the auto-hide behaviour of ViewSMSFullScreenActivity under Robolectric. The controls
 * start visible and are hidden once the paused main looper is advanced. Each tap on the content
 * then toggles them, together with the support action bar.
 */
package com.gardetix.pintext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    @Test
    public void controlsHideAfterDelayAndTapsToggleThem() {
        ViewSMSFullScreenActivity activity = Robolectric.buildActivity(ViewSMSFullScreenActivity.class).setup().get();
        View controls = activity.findViewById(R.id.fullscreen_content_controls);
        View content = activity.findViewById(R.id.fullscreen_content);
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Advancing the main looper by 100 ms runs all work posted to be due within that time,
        // which has to include the hide for the next assertion to pass.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());

        content.performClick();
        // Right after a tap only these layout flags are set. The controls come back only after a
        // further 300 ms of looper time.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, content.getSystemUiVisibility());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());

        // The second tap hides the controls at once, with no looper advance in between.
        content.performClick();
        assertEquals(View.GONE, controls.getVisibility());
    }
}
