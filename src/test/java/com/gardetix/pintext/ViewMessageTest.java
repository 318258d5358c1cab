/*
 * Robolectric tests of the message view screen. Each test stores one row through the shared
 * SmsDatabaseHelper and opens ViewMessageActivity with an intent whose "MESSAGE_ID" extra names
 * that row. It then drives the options menu, the pin-and-tag popup and the dialogs, and checks the
 * toasts, the stored row and whether the activity finishes. Preferences that switch on the delete
 * prompt or the words for today are committed before the screen is built. The helpers return the
 * activity, or its ActivityController where a test must recreate it.
 */
package com.gardetix.pintext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.data.SmsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ViewMessageTest {

    /**
     * Built on the test application, whose database the tests expect to start empty, so the first
     * stored row gets id 1 and a delete leaves a count of 0.
     */
    private final SmsDatabaseHelper db = new SmsDatabaseHelper(RuntimeEnvironment.getApplication());

    /** Stores one message (the first row, so its id is "1") and opens it as a row tap does. */
    private ViewMessageActivity openStored(String fudate, int pin) {
        store(fudate, pin);
        return open("1");
    }

    private void store(String fudate, int pin) {
        SmsMessage m = new SmsMessage();
        m.setSourceId("7");
        m.setContactName("Ann");
        m.setDate("1500000000000");
        m.setBody("Meet at noon");
        // The follow-up date is stored as the date tag; the tests pass either no date or today's
        // day in yyyyMMdd form.
        m.setDateTag(fudate);
        m.setTag("");
        m.setPinState(pin);
        db.insertMessage(m, false, false);
    }

    private static ViewMessageActivity open(String id) {
        return screen(id).get();
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is returned so a
     * test can recreate the activity as a screen turn would.
     */
    private static ActivityController<ViewMessageActivity> screen(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMessageActivity.class);
        intent.putExtra("MESSAGE_ID", id);
        return Robolectric.buildActivity(ViewMessageActivity.class, intent).setup();
    }

    /**
     * Finds the DialogFragment added under the tag and casts its dialog; a tag with no fragment
     * gives a NullPointerException, and a dialog of another kind gives a ClassCastException.
     */
    private static AlertDialog shownDialog(ViewMessageActivity activity, String tag) {
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * commit() writes at once, so the value is in place before the next screen is built.
     */
    private static void setPref(String key) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, true).commit();
    }

    /**
     * Clicks the tag menu item and returns the latest dialog shown, which is the popup for pin
     * state, tag and follow-up date.
     */
    private static Dialog openPinAndTag(ViewMessageActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_tag);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Save sits on the popup's own toolbar menu, not on the activity's options menu, so it is run
     * through that toolbar.
     */
    private static void save(Dialog popup) {
        ((Toolbar) popup.findViewById(R.id.popupfs_toolbar)).getMenu().performIdentifierAction(R.id.action_savetag, 0);
    }

    @Test
    public void storedMessageShowsSavesPinAndTagThenDeletes() {
        ViewMessageActivity activity = openStored("", PinStatus.IMPORTED.getCode());
        TextView body = activity.findViewById(R.id.view_message_textView_body);
        assertEquals("Meet at noon", body.getText().toString());
        assertFalse(activity.optionsMenu.findItem(R.id.action_tag).isVisible());

        // A tap on the empty screen below a short body shows the details and their menu items.
        View screen = activity.findViewById(R.id.view_message_scrollview_body);
        // Both events share the down time, and the up follows 50 ms later at the same spot: 10 px
        // from the left and 5 px above the scroll view's bottom, below the short body.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, screen.getHeight() - 5, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, screen.getHeight() - 5, 0));
        // Runs the work the tap posted before the menu item is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.optionsMenu.findItem(R.id.action_tag).isVisible());

        Dialog popup = openPinAndTag(activity);
        assertTrue(((RadioButton) popup.findViewById(R.id.popupfs_radioButton_nopin)).isChecked());
        ((EditText) popup.findViewById(R.id.popupfs_newtag)).setText("work");
        ((RadioButton) popup.findViewById(R.id.popupfs_radioButton_pin)).setChecked(true);
        save(popup);
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // Row 1 now holds the new tag and the PINNED code, and the screen shows the tag without
        // being reopened.
        assertEquals("work", db.getMessage(1).getTag());
        assertEquals(PinStatus.PINNED.getCode(), db.getMessage(1).getPinState());
        assertEquals("work", ((TextView) activity.findViewById(R.id.view_message_TextViewTag)).getText().toString());

        // With the prompt preference unset, delete acts at once: no dialog, a toast, and the
        // screen closes.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(0, db.countMessages(true, null));
    }

    @Test
    public void missingIdSaysNotFoundAndCloses() {
        ViewMessageActivity activity = open("42");
        assertEquals("Message Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptOnDeleteCancelKeepsAndOkDeletes() {
        setPref("settings_data_promptondelete");
        ViewMessageActivity activity = openStored("", PinStatus.PINNED.getCode());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete selected item?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Cancel leaves both the row and the screen in place, and the same menu item then asks
        // again.
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, db.countMessages(true, null));
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.countMessages(true, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogsShowingAtAScreenTurnComeBackAndStillWork() {
        setPref("settings_data_promptondelete");
        store("", PinStatus.PINNED.getCode());
        ActivityController<ViewMessageActivity> screen = screen("1");
        // The info dialog and the delete prompt are both showing when recreate() tears the
        // activity down and builds a new one.
        screen.get().infoDialog.show(screen.get().getFragmentManager(), "info");
        shadowOf(screen.get()).clickMenuItem(R.id.action_delete);
        ShadowLooper.idleMainLooper();

        ViewMessageActivity turned = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        // The restored fragments are found by their tags on the new activity; the toast shows that
        // the info dialog's OK still reaches a handler after the turn.
        shownDialog(turned, "info").getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("dialogokpressed", ShadowToast.getTextOfLatestToast());
        // The restored delete prompt's OK still deletes the row and closes the new activity.
        shownDialog(turned, "").getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.countMessages(true, null));
        assertTrue(turned.isFinishing());
    }

    @Test
    public void followUpDateShownAsTodayInWordsSurvivesSave() {
        setPref("settings_general_todayinwords");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        ViewMessageActivity activity = openStored(today, PinStatus.PINNED.getCode());

        Dialog popup = openPinAndTag(activity);
        // With the preference set, a follow-up date equal to today shows as the word instead of
        // digits.
        assertEquals("Today", ((EditText) popup.findViewById(R.id.popupfs_fudate)).getText().toString());
        save(popup);
        // Saving without edits stores the digits again, not the word.
        assertEquals(today, db.getMessage(1).getDateTag());
    }
}
