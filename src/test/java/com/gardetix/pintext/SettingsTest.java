/*
 * Drives SettingsActivity the way a user reaches it. clickSetting opens settings from
 * MainActivity's menu, opens one header page and clicks one row on it. Each test then checks the
 * effect: delete-all empties the database after a confirm dialog, and quick splash shortens the
 * splash delay to 250 ms.
 */
package com.gardetix.pintext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.data.SmsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens settings from the main menu, clicks header {@code header} and row {@code row} of its page. */
    private static void clickSetting(int header, int row) {
        // A new MainActivity is built for every call, and the settings intent it starts is
        // captured and used to build SettingsActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // header and row are list positions, passed with a null view and the position as id. The
        // looper is idled after each click so the header's fragment exists, and the row's dialog
        // or preference write has happened before the next step.
        settings.getListView().performItemClick(null, header, header);
        shadowOf(Looper.getMainLooper()).idle();
        ListView page = settings.getFragmentManager().getFragments().get(0).getView().findViewById(android.R.id.list);
        page.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAllInDataEmptiesTheDatabase() {
        SmsDatabaseHelper db = new SmsDatabaseHelper(RuntimeEnvironment.getApplication());
        SmsMessage m = new SmsMessage();
        m.setSourceId("1");
        m.setBody("hello");
        // Seeds one row so that an empty count at the end proves something was deleted.
        db.insertMessage(m, false, true);

        clickSetting(1, 1); // Data, Delete all
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete", shadowOf(confirm).getTitle());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.countMessages(true, null));
    }

    @Test
    public void quickSplashInGeneralOpensMainAfter250ms() {
        clickSetting(0, 0); // General, Quick splash
        // The start time is taken before setup(), because setup() itself advances the clock.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // setup() itself lets some frame time pass, so idle up to 249 ms after onCreate
        ShadowLooper.idleMainLooper(start + 249 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // Nothing has started at 249 ms after start. The single further millisecond reaches 250
        // ms, where the start to MainActivity must fire, which pins the delay to exactly that
        // value.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
