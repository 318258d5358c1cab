/*
 * Tests SmsDatabaseHelper directly on the Robolectric application's database. add fills an
 * SmsMessage and passes its replace and skip flags to insertMessage. Results are read back by row
 * id, by counts and through cursors. Row ids start at 1 and grow with every insert inside a test,
 * and the getMessage(n) assertions rely on that order.
 */
package com.gardetix.pintext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.gardetix.pintext.common.ItemType;
import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.data.SmsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SmsDatabaseHelperTest {

    /**
     * Pin states as the int codes the helper stores and compares.
     */
    private static final int DOUBLE = PinStatus.DOUBLEPINNED.getCode();
    private static final int PINNED = PinStatus.PINNED.getCode();
    private static final int IMPORTED = PinStatus.IMPORTED.getCode();

    private final SmsDatabaseHelper db = new SmsDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Returns insertMessage's result. As these tests use it, 0 means inserted or replaced and 1
     * means skipped because the refid already exists.
     */
    private int add(String refId, int pin, String body, String tag, String fudate, boolean replace, boolean skip) {
        SmsMessage m = new SmsMessage();
        m.setSourceId(refId);
        m.setPinState(pin);
        m.setBody(body);
        m.setTag(tag);
        m.setDateTag(fudate);
        return db.insertMessage(m, replace, skip);
    }

    private int add(String refId, int pin, String body, String tag, String fudate) {
        return add(refId, pin, body, tag, fudate, false, false);
    }

    /** The bodies of the cursor's rows, sorted; closes the cursor. */
    private static List<String> bodies(Cursor c) {
        List<String> out = new ArrayList<>();
        // moveToPosition(-1) rewinds first, so every row is read even if the cursor was moved
        // before; the cursor is closed here.
        for (c.moveToPosition(-1); c.moveToNext(); ) out.add(c.getString(c.getColumnIndexOrThrow("body")));
        c.close();
        Collections.sort(out);
        return out;
    }

    @Test
    public void insertSkipsOrReplacesAnExistingRefid() {
        // The first insert returns 0. With skip set, a second row with refid "7" returns 1 and
        // leaves "old" at id 1.
        assertEquals(0, add("7", PINNED, "old", "", ""));
        assertEquals(1, add("7", PINNED, "new", "", "", false, true));
        assertEquals("old", db.getMessage(1).getBody());

        // Replace keeps one row for the refid but puts the new body at id 2. The old row is
        // removed and a new one inserted, not updated in place.
        assertEquals(0, add("7", PINNED, "new", "", "", true, false));
        assertEquals(1, db.countByRefId("7"));
        assertEquals("new", db.getMessage(2).getBody());
    }

    @Test
    public void aNewDoublePinDemotesTheEarlierOne() {
        // Only one row may be DOUBLEPINNED: inserting b demotes a to PINNED, while an IMPORTED
        // insert leaves b alone. Updating id 1 to DOUBLE demotes b in turn.
        add("1", DOUBLE, "a", "", "");
        add("2", DOUBLE, "b", "", "");
        assertEquals(PINNED, db.getMessage(1).getPinState());
        assertEquals(2, db.getFirstDoublePinnedId());
        add("3", IMPORTED, "c", "", "");
        assertEquals(2, db.getFirstDoublePinnedId());

        // The three booleans choose which of pin state, date and tag are written. The ids are a
        // comma-separated string.
        assertTrue(db.updateMessages(true, false, false, DOUBLE, "", "", "1"));
        assertEquals(DOUBLE, db.getMessage(1).getPinState());
        assertEquals(PINNED, db.getMessage(2).getPinState());
    }

    @Test
    public void updateWritesOnlyFlaggedFieldsWithTagAndDateStoredAsTyped() {
        add("1", IMPORTED, "a", "t", "20200101");
        add("2", IMPORTED, "b", "t", "20200101");

        // Only the tag flag is set, so the pin and date arguments are ignored. The quote and
        // percent sign are stored exactly as typed.
        assertTrue(db.updateMessages(false, false, true, PINNED, "20300101", "it's 100%", "1"));
        SmsMessage first = db.getMessage(1);
        assertEquals("it's 100%", first.getTag());
        assertEquals(IMPORTED, first.getPinState());
        assertEquals("20200101", first.getDateTag());

        // Ids may have spaces after the commas; both rows get the pin state and date, and each
        // keeps its own tag.
        assertTrue(db.updateMessages(true, true, false, PINNED, "2030'01%", "x", "1, 2"));
        for (int id = 1; id <= 2; id++) {
            SmsMessage m = db.getMessage(id);
            assertEquals(PINNED, m.getPinState());
            assertEquals("2030'01%", m.getDateTag());
        }
        assertEquals("it's 100%", db.getMessage(1).getTag());
        assertEquals("t", db.getMessage(2).getTag());
    }

    @Test
    public void countGroupsCountsDistinctPinTagAndDateAmongTheIds() {
        // Row 3 differs from rows 1 and 2 in pin state, tag (null against "x") and date. So every
        // ItemType counts 2 groups over 1,2,3 and 1 over 1,2, and an unknown type code such as 99
        // yields -1.
        add("1", PINNED, "a", "x", "20200101");
        add("2", PINNED, "b", "x", "20200101");
        add("3", IMPORTED, "c", null, "20200102");

        for (ItemType op : ItemType.values()) {
            assertEquals(op.name(), 2, db.countGroups("1,2, 3", op.getCode()));
            assertEquals(op.name(), 1, db.countGroups("1, 2", op.getCode()));
        }
        assertEquals(-1, db.countGroups("1,2,3", 99));
    }

    @Test
    public void dateBucketsSplitByYyyymmddDistanceFromUtcToday() {
        // The buckets subtract yyyymmdd numbers from SQLite's UTC 'now'. Yesterday and tomorrow
        // are today's number -1 and +1, which is what the rule matches on every day (on a month's
        // first or last day no calendar date does). Two calendar days away is always more than 1
        // apart as a number, also across a month or year end.
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
        // The dates are read as UTC days, to match the UTC "now" the buckets compare against.
        ymd.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        long today = Long.parseLong(ymd.format(now));
        // Bucket b holds dates[b]: two days back, yesterday, today, tomorrow, two days ahead, and
        // no date.
        String[] dates = {ymd.format(now - 2 * 86400000L), Long.toString(today - 1), Long.toString(today),
                Long.toString(today + 1), ymd.format(now + 2 * 86400000L), ""};
        for (int b = 0; b < 6; b++) {
            // Pinned rows alternate PINNED and DOUBLE so both states land in the pinned buckets.
            // For the undated bucket, pinned rows store "" while other rows store null, so that
            // bucket must match either form.
            add("p" + b, b % 2 == 0 ? PINNED : DOUBLE, "p" + b, "", dates[b]);
            add("o" + b, IMPORTED, "o" + b, "", b == 5 ? null : dates[b]);
        }
        for (int b = 0; b < 6; b++) {
            assertEquals(Collections.singletonList("p" + b), bodies(db.queryPinnedByDateBucket(b)));
            assertEquals(Collections.singletonList("o" + b), bodies(db.queryOthersByDateBucket(b)));
        }
    }

    @Test
    public void searchMatchesBodyAndTagsOnEachSidesPinStates() {
        add("1", PINNED, "lunch at noon", "", "");
        add("2", DOUBLE, "b", "Lunch-club", "");
        add("3", IMPORTED, "LUNCH?", "", "");
        add("4", IMPORTED, "d", "lunch", "");
        add("5", PINNED, "other", "", "");

        // Search ignores case and looks at both body and tags. The pinned side covers PINNED and
        // DOUBLE and the other side IMPORTED. A null or empty query returns that whole side.
        assertEquals(Arrays.asList("b", "lunch at noon"), bodies(db.searchPinned("lunch")));
        assertEquals(Arrays.asList("LUNCH?", "d"), bodies(db.searchOthers("lunch")));
        assertEquals(Arrays.asList("b", "lunch at noon", "other"), bodies(db.searchPinned(null)));
        assertEquals(Arrays.asList("LUNCH?", "d"), bodies(db.searchOthers("")));
    }

    @Test
    public void deleteByIdsRemovesTheListedRowsAndDeleteAllTheRest() {
        for (int i = 1; i <= 3; i++) add("" + i, PINNED, "m" + i, "", "");

        // deleteByIds takes the same comma-separated id string that updateMessages uses.
        assertTrue(db.deleteByIds("1, 3"));
        assertEquals(Collections.singletonList("m2"), bodies(db.searchPinned(null)));
        db.deleteAll();
        assertEquals(0, db.countMessages(true, null));
    }
}
