/*
 * Robolectric tests of DateUtils colouring and formatting. Every input is built relative to the
 * current day with the local Calendar, so the tests hold whatever day they run on. day and ymd
 * build the inputs, and each check compares DateUtils either with SimpleDateFormat output of the
 * same Calendar or with the fixed words Yesterday, Today and Tomorrow.
 */
package com.gardetix.pintext;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.gardetix.pintext.common.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The local calendar day {@code days} from today, as a Calendar. */
    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String ymd(int days) {
        return new SimpleDateFormat("yyyyMMdd").format(day(days).getTime());
    }

    @Test
    public void dateColorForEachDayDistance() {
        // The two arrays pair by index, so adding a day distance needs a matching colour at the
        // same index.
        int[] days = {-5, -1, 0, 1, 5};
        int[] colors = {R.color.fu_past, R.color.fu_yesterday, R.color.fu_today, R.color.fu_tomorrow, R.color.fu_future};
        for (int i = 0; i < days.length; i++) {
            assertEquals("day " + days[i], colors[i], DateUtils.getDateColor(ymd(days[i])));
        }
    }

    @Test
    public void formatDateWithDayUsesWordsOnlyWithTheSetting() {
        // This check runs before settings_general_todayinwords is written and passes true as the
        // second argument. The later checks pass false.
        assertEquals(new SimpleDateFormat("E MMM dd yyyy").format(day(0).getTime()),
                DateUtils.formatDateWithDay(ymd(0), true, true, context));

        // commit writes synchronously, so the next formatDateWithDay call already sees the
        // setting.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("settings_general_todayinwords", true).commit();
        assertEquals("Yesterday", DateUtils.formatDateWithDay(ymd(-1), false, true, context));
        assertEquals("Today", DateUtils.formatDateWithDay(ymd(0), false, true, context));
        assertEquals("Tomorrow", DateUtils.formatDateWithDay(ymd(1), false, true, context));
        assertEquals(new SimpleDateFormat("MMM dd yyyy").format(day(-5).getTime()),
                DateUtils.formatDateWithDay(ymd(-5), false, true, context));
        assertEquals(new SimpleDateFormat("MMM dd yyyy").format(day(5).getTime()),
                DateUtils.formatDateWithDay(ymd(5), false, true, context));
    }

    @Test
    public void timeOfAMessageFromYesterdayHasOneSpaceAfterTheWord() {
        Calendar yesterday = day(-1);
        // Both sides format the same Calendar instant, so the result does not depend on when the
        // test runs.
        assertEquals("Yesterday " + new SimpleDateFormat("hh:mm a").format(yesterday.getTime()),
                DateUtils.formatDateTimeWithDay(yesterday.getTimeInMillis(), false, true));
    }

    @Test
    public void shortOrBadDateGivesNoColorAndNoText() {
        // One input is too short and the other has letters in the month position. Both must give
        // -1 and empty text.
        for (String bad : new String[]{"2015", "2015ab01"}) {
            assertEquals(bad, -1, DateUtils.getDateColor(bad));
            assertEquals(bad, "", DateUtils.formatDateWithDay(bad, true, true, context));
        }
    }
}
