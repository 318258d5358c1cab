/*
 * Tests multi-selection on the two message tabs. Rows are seeded with TabsTest.add and ticked
 * through their checkboxes, then the main toolbar's tag and delete actions are run on them. The
 * tag action opens a popup dialog whose pin radio buttons, tag field and follow-up date are edited
 * and saved from the popup's own toolbar. Results are read from both tabs' list cursors, because a
 * pin change moves rows from one tab to the other. Each UI step ends with settle() so queued
 * filter and main-thread work has run before anything is asserted.
 */
package com.gardetix.pintext;

import static com.gardetix.pintext.TabsTest.PAST;
import static com.gardetix.pintext.TabsTest.add;
import static com.gardetix.pintext.TabsTest.bodies;
import static com.gardetix.pintext.TabsTest.list;
import static com.gardetix.pintext.TabsTest.settle;
import static com.gardetix.pintext.TabsTest.start;
import static com.gardetix.pintext.TabsTest.tab;
import static com.gardetix.pintext.TabsTest.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gardetix.pintext.common.PinStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /** Ticks the row checkbox of the message with this body. */
    static void check(View tab, String body) {
        // Matches against the ListView's laid-out child rows, so only visible rows can be ticked.
        // Every row with that body is clicked, and a body that matches no row ticks nothing.
        ListView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.item_message_textView_body).equals(body)) {
                row.findViewById(R.id.item_message_checkBox).performClick();
            }
        }
        settle();
    }

    static Menu mainMenu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks a main menu item as a tap on the toolbar does. */
    static void menu(MainActivity main, int id) {
        // Runs the item's action by id on the toolbar menu, then settles so the dialog or list
        // refresh it triggers has happened.
        mainMenu(main).performIdentifierAction(id, 0);
        settle();
    }

    /** "body|pin code|tag|F/U date" for every row of the tab, sorted. */
    static List<String> rows(View tab) {
        // Reads raw cursor columns rather than the bound views, so the pin code is the stored int
        // and the date is the stored yyyyMMdd text. A NULL column would appear as "null" after
        // concatenation.
        ListView list = list(tab);
        List<String> out = new ArrayList<>();
        // Loops over the adapter count, not the child views, so every row is included whether laid
        // out or not.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            out.add(c.getString(c.getColumnIndex("body")) + "|" + c.getInt(c.getColumnIndex("pintype"))
                    + "|" + c.getString(c.getColumnIndex("tags")) + "|" + c.getString(c.getColumnIndex("fudate")));
        }
        Collections.sort(out);
        return out;
    }

    /**
     * Saves the popup through its toolbar's action_savetag item, as a tap on that item would.
     */
    static void save(View popup) {
        ((Toolbar) popup.findViewById(R.id.popupfs_toolbar)).getMenu().performIdentifierAction(R.id.action_savetag, 0);
        settle();
    }

    @Test
    public void pinnedTabUnpinsAndTagsTwoRowsThenDeletesOne() {
        // alpha and beta share the PAST date but have different tags and pin states. gamma is left
        // unticked, so it is the row that stays on the pinned tab after the update.
        add("alpha", PinStatus.PINNED, PAST, "a");
        add("gamma", PinStatus.PINNED, "", "");
        add("beta", PinStatus.DOUBLEPINNED, PAST, "b");
        MainActivity main = start();
        View pinned = tab(main, 0);
        // The non-pinned tab's view is fetched without selecting that tab, so selection state on
        // the pinned tab is not disturbed.
        View others = main.getSupportFragmentManager().getFragments().get(1).getView();

        // The tag action stays hidden until at least one row is checked.
        assertFalse(mainMenu(main).findItem(R.id.action_tag).isVisible());
        check(pinned, "alpha");
        check(pinned, "beta");
        // filtercount shows the number of checked rows: two here.
        assertEquals("2", text(pinned, R.id.fragmentmesssage_filtercount));
        assertTrue(mainMenu(main).findItem(R.id.action_delete).isVisible());
        // Selecting the other tab hides delete because that tab has nothing checked. Coming back
        // shows it again, so the pinned tab keeps its selection across tab changes.
        tab(main, 1);
        assertFalse(mainMenu(main).findItem(R.id.action_delete).isVisible());
        tab(main, 0);
        assertTrue(mainMenu(main).findItem(R.id.action_delete).isVisible());
        menu(main, R.id.action_tag);

        Dialog dialog = ShadowDialog.getLatestDialog();
        View popup = dialog.getWindow().getDecorView();
        // With alpha and beta selected, the double-pin choice is disabled and keep-old is
        // preselected. Their tags "a" and "b" differ, so the tag field is empty and shows a hint.
        assertFalse(popup.findViewById(R.id.popupfs_radioButton_doublepin).isEnabled());
        assertTrue(((RadioButton) popup.findViewById(R.id.popupfs_radioButton_keepold)).isChecked());
        assertEquals("Multiple Tag Found", ((EditText) popup.findViewById(R.id.popupfs_newtag)).getHint());
        // Both rows share 20000101, so that one date is shown, in the popup's display format.
        assertEquals("Sat Jan 01 2000", text(popup, R.id.popupfs_fudate));
        // The steps below clear the date, choose no pin and type a tag. The save then writes all
        // three to both selected rows.
        popup.findViewById(R.id.popupfs_imagebutton_clearfudate).performClick();
        ((RadioButton) popup.findViewById(R.id.popupfs_radioButton_nopin)).setChecked(true);
        ((EditText) popup.findViewById(R.id.popupfs_newtag)).setText("later");
        save(popup);

        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Unpinned rows leave the pinned tab and appear on the other one with the empty date. beta
        // was the only double-pinned row, so the double-pin button turns invisible.
        assertEquals(asList("gamma"), bodies(pinned));
        assertEquals(asList("alpha|4|later|", "beta|4|later|"), rows(others));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab_doublepin).getVisibility());

        // Delete removes only the checked row. With the delete prompt off by default, it goes
        // through at once.
        check(pinned, "gamma");
        menu(main, R.id.action_delete);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bodies(pinned).size());
    }

    @Test
    public void nonPinnedTabPinsDatesAndTagsTwoRowsThenDeletesOne() {
        // Dates are empty, PAST and empty, so ticking one and two selects differing dates, and the
        // popup shows the date hint.
        add("one", PinStatus.IMPORTED, "", "x");
        add("two", PinStatus.IMPORTED, PAST, "y");
        add("three", PinStatus.IMPORTED, "", "");
        MainActivity main = start();
        View others = tab(main, 1);
        View pinned = main.getSupportFragmentManager().getFragments().get(0).getView();

        check(others, "one");
        check(others, "two");
        assertEquals("2", text(others, R.id.fragmentmesssage_filtercount));
        // Going to tab 0 and back checks that the non-pinned selection and its tag action survive
        // a tab change.
        tab(main, 0);
        tab(main, 1);
        assertTrue(mainMenu(main).findItem(R.id.action_tag).isVisible());
        menu(main, R.id.action_tag);

        Dialog dialog = ShadowDialog.getLatestDialog();
        View popup = dialog.getWindow().getDecorView();
        assertEquals("Multiple Date Found", ((EditText) popup.findViewById(R.id.popupfs_fudate)).getHint());
        popup.findViewById(R.id.popupfs_fudate).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May, and the stored date becomes 20300506.
        picker.updateDate(2030, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Mon May 06 2030", text(popup, R.id.popupfs_fudate));
        ((RadioButton) popup.findViewById(R.id.popupfs_radioButton_pin)).setChecked(true);
        ((EditText) popup.findViewById(R.id.popupfs_newtag)).setText("work");
        save(popup);

        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(asList("three"), bodies(others));
        // Both rows moved to the pinned tab with the typed tag and the picked date in yyyyMMdd
        // form.
        assertEquals(asList("one|2|work|20300506", "two|2|work|20300506"), rows(pinned));

        check(others, "three");
        menu(main, R.id.action_delete);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bodies(others).size());
    }

    @Test
    public void confirmBeforeDeleteKeepsRowsOnCancelAndDeletesOnOk() {
        add("keep me", PinStatus.IMPORTED, "", "");
        // commit() writes synchronously, so the prompt setting is in place before start() builds
        // MainActivity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("settings_data_promptondelete", true).commit();
        MainActivity main = start();
        View others = tab(main, 1);

        check(others, "keep me");
        menu(main, R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete selected item?", text(confirm.getWindow().getDecorView(), android.R.id.message));
        // The negative button keeps the row. The check is not cleared, so the second delete below
        // acts on the same row without ticking it again.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(asList("keep me"), bodies(others));

        menu(main, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, bodies(others).size());
    }

    @Test
    public void nonPinnedPopupKeepsADateShownAsTodayInWords() {
        // Today in the local zone as yyyyMMdd, the form in which follow-up dates are stored.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        add("due", PinStatus.IMPORTED, today, "");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("settings_general_todayinwords", true).commit();
        MainActivity main = start();
        View others = tab(main, 1);

        check(others, "due");
        menu(main, R.id.action_tag);
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With todayinwords on, a date equal to today is shown as "Today". Saving with only a new
        // tag still stores the real date unchanged.
        assertEquals("Today", text(popup, R.id.popupfs_fudate));
        ((EditText) popup.findViewById(R.id.popupfs_newtag)).setText("call");
        save(popup);
        assertEquals(asList("due|4|call|" + today), rows(others));
    }
}
