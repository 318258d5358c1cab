/*
 * End-to-end Robolectric tests of the SMS import screen. They seed the content providers through
 * StandIns and open ImportSMSActivity the way MainActivity's menu does. They then tick rows, fill
 * in the save popup and check what reaches the sms_Message table and the toasts. ImportSmsTask's
 * background work goes to a PausedExecutorService, so it runs only when a test calls
 * background.runAll, which lets a test act, for example cancel, while the task is still pending.
 * The permission tests skip the grant and drive the request dialog and onRequestPermissionsResult
 * directly.
 */
package com.gardetix.pintext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportSmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** Runs ImportSmsTask's background work on its own thread when the test says so. */
    private final PausedExecutorService background = new PausedExecutorService();

    /**
     * Every test starts with one contact and three messages, and counts such as "Today | 2" depend
     * on exactly these rows.
     */
    @Before
    public void setUp() {
        StandIns.register();
        ContentResolver resolver = app.getContentResolver();
        StandIns.addContact(resolver, "+15550101", "Alice Moreau");
        StandIns.addMessage(resolver, "+15550101", "Lunch at noon?", 0, 1);
        StandIns.addMessage(resolver, "+15550102", "Code 4821", 0, 2);
        StandIns.addMessage(resolver, "+15550103", "Seen last week", 3, 0);
        // The override must be in place before any activity starts an AsyncTask, otherwise that
        // task would not wait for runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        background.shutdown();
    }

    /** Main menu "Get Message", as the user opens the import screen. */
    private ActivityController<ImportSMSActivity> importScreen() {
        // setup drives the activity through create, start and resume, so its options menu exists
        // for clickMenuItem.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_maingetmessage);
        // Robolectric records started activities without launching them, so the Intent
        // MainActivity sent is used to build the import screen here.
        ActivityController<ImportSMSActivity> screen = Robolectric.buildActivity(ImportSMSActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Idling the main looper lets work posted during start-up finish before the test reads any
        // views.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private ImportSMSActivity openImportScreen() {
        return importScreen().get();
    }

    private static View row(ImportSMSActivity screen, int i, int id) {
        // getChildAt indexes only the rows that have been laid out, so i counts from the first
        // visible row.
        return ((ListView) screen.findViewById(R.id.importsms_listviewsms)).getChildAt(i).findViewById(id);
    }

    /** The body of the list's row i, in the order the list holds them. */
    private static String body(ImportSMSActivity screen, int i) {
        // getItemAtPosition returns the list's cursor moved to row i, and the body column is read
        // from it.
        Cursor c = (Cursor) ((ListView) screen.findViewById(R.id.importsms_listviewsms)).getItemAtPosition(i);
        return c.getString(c.getColumnIndexOrThrow("body"));
    }

    private static String text(ImportSMSActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Ticks every listed row, Get, Pin, the tag "work", F/U date 15 Jan 2030, save. */
    private void importListedRows(ImportSMSActivity screen) {
        ListView list = screen.findViewById(R.id.importsms_listviewsms);
        // Each click toggles a checkbox, so on a screen where rows are already ticked this would
        // untick them.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.importsms_child_checkBox).performClick();
        }
        getAndSave(screen);
    }

    private void getAndSave(ImportSMSActivity screen) {
        screen.findViewById(R.id.importsms_fab).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Choosing the pin option is why stored rows are expected to carry PinStatus.PINNED.
        popup.findViewById(R.id.popupfs_radioButton_pin).performClick();
        ((EditText) popup.findViewById(R.id.popupfs_newtag)).setText("work");
        // Tapping the follow-up date field opens a DatePickerDialog. Idling lets it show before it
        // is fetched as the latest dialog.
        popup.findViewById(R.id.popupfs_fudate).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes zero-based months, like Calendar.
        picker.updateDate(2030, 0, 15);
        // The positive button delivers the picked date to the screen's date-set listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((Toolbar) popup.findViewById(R.id.popupfs_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_savetag, 0);
        // runAll runs the queued import on the executor's thread. The idle that follows delivers
        // the result to the main thread, where the toast and finish are checked.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void importsTodaysSelectedMessagesPinnedAndTaggedThenSkipsThemAgain() {
        // Granting both permissions before the screen opens means no permission dialog is shown.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        ImportSMSActivity screen = openImportScreen();
        assertEquals("Today | 2", text(screen, R.id.importsms_contextinfo));

        importListedRows(screen);

        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A fresh helper opens the same database the import wrote to. Ordering by body gives the
        // rows a fixed order to compare.
        Cursor stored = new SmsDatabaseHelper(app).getReadableDatabase().rawQuery(
                "SELECT address, body, tags, fudate, pintype FROM sms_Message ORDER BY body", null);
        assertEquals(2, stored.getCount());
        stored.moveToFirst();
        // row(Cursor) joins the five columns with "|". The sender is stored as the raw address
        // when no contact matches and as the contact name when one does.
        assertEquals("+15550102|Code 4821|work|20300115|" + PinStatus.PINNED.getCode(), row(stored));
        stored.moveToNext();
        assertEquals("Alice Moreau|Lunch at noon?|work|20300115|" + PinStatus.PINNED.getCode(), row(stored));
        stored.close();

        // The second screen lists the same two rows. Because both are already stored, the toast
        // reports them as skipped and the screen stays open.
        ImportSMSActivity again = openImportScreen();
        importListedRows(again);
        assertEquals("Added: 0 Skipped: 2", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void sortByNameListsBySenderAndSortByDateNewestFirst() {
        // The extra message is added before the screen opens, so it is part of the list the sorts
        // act on.
        StandIns.addMessage(app.getContentResolver(), "+15550100", "Old note", 5, 0);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        ImportSMSActivity screen = openImportScreen();
        // The all range must be chosen for four rows to be listed, which body(screen, 3) relies
        // on.
        shadowOf(screen).clickMenuItem(R.id.importsms_all);
        shadowOf(screen).clickMenuItem(R.id.importsms_sortnameasc);
        // Sorting by name puts the extra message first, and sorting by date newest first moves it
        // to the last of the four rows.
        assertEquals("Old note", body(screen, 0));
        shadowOf(screen).clickMenuItem(R.id.importsms_sortdatedesc);
        assertEquals("Lunch at noon?", body(screen, 0));
        assertEquals("Old note", body(screen, 3));
    }

    /**
     * recreate destroys and rebuilds the activity as a configuration change does. The test checks
     * that the range, the ticked row, the count and the menu state survive and that only the
     * ticked row is imported.
     */
    @Test
    public void aScreenTurnKeepsTheRangeAndTheTickedRowAndGetImportsOnlyIt() {
        StandIns.addMessage(app.getContentResolver(), "+15550104", "From yesterday", 1, 0);
        StandIns.addMessage(app.getContentResolver(), "+15550105", "Also yesterday", 1, 5);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        ActivityController<ImportSMSActivity> controller = importScreen();
        shadowOf(controller.get()).clickMenuItem(R.id.importsms_yesterday);
        ShadowLooper.idleMainLooper();
        // The body is recorded before ticking, so the stored row can be matched after the rebuild.
        String ticked = body(controller.get(), 1);
        row(controller.get(), 1, R.id.importsms_child_checkBox).performClick();

        ImportSMSActivity turned = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Yesterday | 2", text(turned, R.id.importsms_contextinfo));
        // The count view is expected to read 1, matching the single ticked row.
        assertEquals("1", text(turned, R.id.importsms_filtercount));
        assertFalse(((CheckBox) row(turned, 0, R.id.importsms_child_checkBox)).isChecked());
        assertTrue(((CheckBox) row(turned, 1, R.id.importsms_child_checkBox)).isChecked());
        assertTrue(turned.menu.findItem(R.id.importsms_get).isVisible());
        assertTrue(turned.menu.findItem(R.id.importsms_yesterday).isChecked());

        // Saving from the rebuilt screen must import only the restored tick, so exactly one row is
        // expected in the table.
        getAndSave(turned);
        Cursor stored = new SmsDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT body FROM sms_Message", null);
        assertEquals(1, stored.getCount());
        stored.moveToFirst();
        assertEquals(ticked, stored.getString(0));
        stored.close();
    }

    /**
     * Two rows are ticked, and the progress dialog's cancel button is pressed before the
     * background work runs. The task is then expected to store one message and report Interrupted.
     */
    @Test
    public void cancellingAnImportOfLowerRowsReportsItInterrupted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        ImportSMSActivity screen = openImportScreen();
        shadowOf(screen).clickMenuItem(R.id.importsms_all);
        ShadowLooper.idleMainLooper();
        row(screen, 1, R.id.importsms_child_checkBox).performClick();
        row(screen, 2, R.id.importsms_child_checkBox).performClick();
        // No pin, tag or date is set here. The popup is saved straight from its toolbar.
        screen.findViewById(R.id.importsms_fab).performClick();
        ((Toolbar) ShadowDialog.getLatestDialog().findViewById(R.id.popupfs_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_savetag, 0);
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel is pressed while the import is still queued in the paused executor, before runAll
        // runs it.
        ShadowLooper.idleMainLooper();
        background.runAll();
        ShadowLooper.idleMainLooper();

        assertEquals("Interrupted", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(1, new SmsDatabaseHelper(app).countMessages(true, null));
    }

    @Test
    public void anImportThatThrowsReportsGetFailedAndKeepsTheScreen() {
        // A message with no sender is added, and the import is expected to fail on it with the Get
        // Failed toast while the screen stays open.
        StandIns.addMessage(app.getContentResolver(), null, "No sender", 0, 3);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        ImportSMSActivity screen = openImportScreen();
        ((CheckBox) screen.findViewById(R.id.importsms_select)).performClick();
        getAndSave(screen);

        assertEquals("Get Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * Joins the five selected columns in query order, so one assertEquals checks a whole stored
     * row. It overloads the view-based row helper.
     */
    private static String row(Cursor c) {
        return c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3)
                + "|" + c.getString(4);
    }

    /** Answers the screen's "You need to grant access to ..." with OK; returns the permissions asked. */
    private static String[] askedPermissions(ImportSMSActivity screen) {
        // Without grants, the permission explainer is expected to be the latest dialog right after
        // the screen opens.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to grant access to Read SMS, Read Contacts",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // OK starts the runtime permission request. Robolectric records its request code and
        // permissions instead of showing a system prompt.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(124, shadowOf(screen).getLastRequestedPermission().requestCode);
        return shadowOf(screen).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void grantingAskedPermissionsLoadsTheListAndItsSearch() {
        ImportSMSActivity screen = openImportScreen();
        // The floating button starts invisible while the permissions are missing.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.importsms_fab).getVisibility());
        String[] asked = askedPermissions(screen);
        shadowOf(app).grantPermissions(asked);
        // grantPermissions changes what checkSelfPermission reports, but the result callback still
        // has to be called by hand because no system dialog answers.
        screen.onRequestPermissionsResult(124, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Today | 2", text(screen, R.id.importsms_contextinfo));

        ((EditText) screen.findViewById(R.id.importsms_search)).setText("4821");
        // No looper idle is needed, because setting the search text updates the count right away.
        assertEquals("Today | 1", text(screen, R.id.importsms_contextinfo));
    }

    @Test
    public void denyingAskedPermissionsClosesTheScreen() {
        ImportSMSActivity screen = openImportScreen();
        String[] asked = askedPermissions(screen);
        screen.onRequestPermissionsResult(124, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Required Permission(s) Denied, can not read Messages", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
