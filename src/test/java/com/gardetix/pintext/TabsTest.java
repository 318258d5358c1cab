/*
 * Provides shared fixtures and tests for MainActivity's two list tabs. The static helpers seed
 * messages straight into SmsDatabaseHelper, start MainActivity, select a tab, type a search, pick
 * a follow-up date bucket from its dialog and tap a row; SelectionTest reuses them. Every helper
 * that touches the UI ends with settle(), since filtering runs on another looper and the list
 * shows the result only after all loopers have idled.
 */
package com.gardetix.pintext;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.data.SmsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    // Far enough from today that the UTC "now" of the SQL buckets and the local day agree.
    static final String PAST = "20000101";
    /**
     * Far enough ahead to always fall in the bucket after tomorrow, shown as "Upcoming".
     */
    static final String FUTURE = "29991231";

    /**
     * The body doubles as the source id, so bodies must be unique within a test. A repeated body
     * is skipped by insertMessage's skip flag rather than replacing the earlier row.
     */
    static void add(String body, PinStatus pin, String fuDate, String tag) {
        SmsMessage m = new SmsMessage();
        m.setSourceId(body);
        m.setContactName("Ann");
        m.setAddress("5550100");
        m.setBody(body);
        m.setDate("1500000000000");
        m.setDateTag(fuDate);
        m.setTag(tag);
        m.setPinState(pin.getCode());
        new SmsDatabaseHelper(RuntimeEnvironment.getApplication()).insertMessage(m, false, true);
    }

    static MainActivity start() {
        // An explicit intent to MainActivity, so it starts as if launched directly rather than
        // through the splash.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Shows tab index (0 PINNED, 1 NON-PINNED) as a tap on it would, and returns its view. */
    static View tab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).select();
        settle();
        // Relies on the fragment manager listing the tab fragments in tab order, so index 0 is the
        // pinned tab.
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Runs what the filter thread and the main thread have queued. */
    static void settle() {
        // Idles every looper Robolectric knows of, not only the main one, so background filter
        // results reach the list.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ListView list(View tab) {
        return tab.findViewById(R.id.fragmentmessage_listviewsms);
    }

    /** The bodies of the tab's rows as its adapter binds them, sorted. */
    static List<String> bodies(View tab) {
        ListView list = list(tab);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is called with no convertView, so a fresh row is bound for every position,
            // including rows not laid out.
            out.add(text(list.getAdapter().getView(i, null, list), R.id.item_message_textView_body));
        }
        Collections.sort(out);
        return out;
    }

    static void search(View tab, String query) {
        // The search field is opened first. Setting its text then starts the filtering that
        // settle() lets finish.
        tab.findViewById(R.id.fragmentmesssage_imageView_textfilter).performClick();
        ((EditText) tab.findViewById(R.id.fragmentmesssage_search)).setText(query);
        settle();
    }

    static void cancelFilter(View tab) {
        tab.findViewById(R.id.fragmentmesssage_imageView_cancelfilter).performClick();
        settle();
    }

    static void pickFuBucket(View tab, int which) {
        tab.findViewById(R.id.fragmentmesssage_imageView_datefilter).performClick();
        settle();
        // The date filter offers six buckets, in the order the SmsDatabaseHelper bucket queries
        // use: 0 is the oldest and 4 is after tomorrow.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(6, choices.getCount());
        // Passes the laid-out child at that position, so the dialog must have laid out the chosen
        // entry.
        choices.performItemClick(choices.getChildAt(which), which, which);
        settle();
    }

    /** Taps row 0 and returns the body of the message ViewMessageActivity was asked to open. */
    static String openFirstRow(MainActivity main, View tab) {
        // Tapping row 0 starts ViewMessageActivity with the row id as a string MESSAGE_ID extra.
        // That id is looked up again to return the body.
        list(tab).performItemClick(list(tab).getChildAt(0), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewMessageActivity.class.getName(), open.getComponent().getClassName());
        return new SmsDatabaseHelper(main).getMessage(Integer.parseInt(open.getStringExtra("MESSAGE_ID"))).getBody();
    }

    @Test
    public void pinnedTabListsSearchesFiltersAndOpensItsMessages() {
        // imported note shares the food tag but is IMPORTED, so it never appears on the pinned
        // tab. Searching food therefore leaves only lunch at noon.
        add("lunch at noon", PinStatus.PINNED, PAST, "food");
        add("call the bank", PinStatus.PINNED, "", "");
        add("imported note", PinStatus.IMPORTED, PAST, "food");
        add("big meeting", PinStatus.DOUBLEPINNED, FUTURE, "");
        MainActivity main = start();
        View tab = tab(main, 0);

        // The list shows PINNED and DOUBLEPINNED rows only, and contextinfo shows their count.
        assertEquals(asList("big meeting", "call the bank", "lunch at noon"), bodies(tab));
        assertEquals("3", text(tab, R.id.fragmentmesssage_contextinfo));
        View row = list(tab).getChildAt(0);
        // Row 0 in list order is the double-pinned one, so it shows the double-pin icon and the
        // future follow-up colour.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_message_imageViewdoublepin).getVisibility());
        assertEquals(main.getResources().getColor(R.color.fu_future),
                ((TextView) row.findViewById(R.id.item_message_textView_fudate)).getCurrentTextColor());

        search(tab, "food");
        assertEquals(asList("lunch at noon"), bodies(tab));
        cancelFilter(tab);
        assertEquals(3, bodies(tab).size());

        // Bucket 4 keeps only the FUTURE row and names the filter "F/U: Upcoming".
        pickFuBucket(tab, 4);
        assertEquals(asList("big meeting"), bodies(tab));
        assertEquals("F/U: Upcoming", text(tab, R.id.fragmentmesssage_filter_info));
        assertEquals("big meeting", openFirstRow(main, tab));
    }

    @Test
    public void nonPinnedTabListsSearchesFiltersAndOpensItsMessages() {
        add("parcel arrives", PinStatus.IMPORTED, FUTURE, "");
        add("old invoice", PinStatus.IMPORTED, PAST, "bills");
        add("no date here", PinStatus.IMPORTED, "", "");
        MainActivity main = start();

        View pinned = tab(main, 0);
        // With no pinned rows, the pinned tab shows its nothing-found view and disables the date
        // filter.
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.fragmentmesssage_nothingfound).getVisibility());
        assertFalse(pinned.findViewById(R.id.fragmentmesssage_imageView_datefilter).isEnabled());

        View tab = tab(main, 1);
        assertEquals(asList("no date here", "old invoice", "parcel arrives"), bodies(tab));
        assertEquals("3", text(tab, R.id.fragmentmesssage_contextinfo));

        search(tab, "invoice");
        assertEquals(asList("old invoice"), bodies(tab));
        // contextinfo follows the filtered count, not the total.
        assertEquals("1", text(tab, R.id.fragmentmesssage_contextinfo));
        cancelFilter(tab);
        assertEquals(3, bodies(tab).size());

        // Bucket 0 keeps only the PAST row, labelled "F/U: Older".
        pickFuBucket(tab, 0);
        assertEquals(asList("old invoice"), bodies(tab));
        assertEquals("F/U: Older", text(tab, R.id.fragmentmesssage_filter_info));
        assertEquals("old invoice", openFirstRow(main, tab));
    }

    @Test
    public void aPinnedRowWhoseDateIsEmptyStillShows() {
        add("dated", PinStatus.PINNED, "", "");
        // Unlike add(), this row stores an empty message date. It must still be listed next to the
        // dated one.
        SmsMessage m = new SmsMessage();
        m.setSourceId("undated");
        m.setBody("undated");
        m.setDate("");
        m.setPinState(PinStatus.PINNED.getCode());
        new SmsDatabaseHelper(RuntimeEnvironment.getApplication()).insertMessage(m, false, true);

        assertEquals(asList("dated", "undated"), bodies(tab(start(), 0)));
    }

    @Test
    public void doublePinButtonAndMenuOpenTheirScreens() {
        add("plain pin", PinStatus.PINNED, "", "");
        add("the one", PinStatus.DOUBLEPINNED, "", "");
        MainActivity main = start();

        View fab = main.findViewById(R.id.fab_doublepin);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // The button opens the double-pinned message, not the plain pinned one.
        fab.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("the one", new SmsDatabaseHelper(main).getMessage(Integer.parseInt(open.getStringExtra("MESSAGE_ID"))).getBody());

        // The settings and get-message menu items start SettingsActivity and ImportSMSActivity in
        // turn.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_maingetmessage);
        assertEquals(ImportSMSActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
