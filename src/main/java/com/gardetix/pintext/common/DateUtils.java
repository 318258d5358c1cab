/*
 * Static helpers that turn stored dates into display colors and display strings. Dates arrive
 * either as yyyyMMdd strings (year at chars 0-3, month at 4-5, day from 6 on) or as epoch
 * milliseconds. Each helper converts today and the given date to local days since 1970 and
 * branches on their difference. Every method catches any exception, logs only when the debug flag
 * is set, and returns a fallback: -1 for a color, an empty string for text. formatDateWithDay also
 * reads a boolean from the default SharedPreferences, so it needs a Context.
 */
package com.gardetix.pintext.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gardetix.pintext.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Logging gate checked in every catch block here; it starts false and disableDebug sets it
     * false.
     */
    private static Boolean debugEnabled = false;

    /**
     * Returns a color resource id chosen by day difference: 0 today, 1 yesterday, -1 tomorrow,
     * above 1 past, below -1 future. Gives -1 for null, shorter than 8 characters, or unparsable
     * input.
     */
    public static int getDateColor(String date){
        int dateColor = -1;
        int pastCode = 0;
        Calendar preDate = null ;
        Calendar calendar ;
        try {
            if (date != null && date.length() >= 8) {
                int year = Integer.parseInt(date.substring(0, 4));
                int month = Integer.parseInt(date.substring(4, 6));
                // Day is everything from index 6 on, so a non-digit there throws
                // NumberFormatException, which is caught below and leaves the result at -1.
                int day = Integer.parseInt(date.substring(6));
                preDate = Calendar.getInstance();
                // Calendar months are 0-based, hence month-1. The time of day stays at the current
                // clock, so both calendars share roughly the same hour before the division by a
                // day.
                preDate.set(year,(month-1),day);
                calendar = Calendar.getInstance();

                // todayDays holds today and dateDays the parsed date, each as local days since
                // 1970, so consecutive days differ by 1 also across a year end: 1 is yesterday;
                // positive means past.
                int todayDays = (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L);

                int dateDays = (int) ((preDate.getTimeInMillis() + preDate.get(Calendar.ZONE_OFFSET) + preDate.get(Calendar.DST_OFFSET)) / 86400000L);

                // Example: a date three days back gives 3, so fu_past; the day after today gives
                // -1, so fu_tomorrow.
                pastCode = todayDays - dateDays;
                if (pastCode == 0) {
                    dateColor = R.color.fu_today;
                } else if (pastCode == 1) {
                    dateColor = R.color.fu_yesterday;
                }else if (pastCode == -1) {
                    dateColor = R.color.fu_tomorrow;
                } else if (pastCode > 1) {
                    dateColor = R.color.fu_past;
                } else if (pastCode < -1) {
                    dateColor = R.color.fu_future;
                }
            }
        }
        catch (Exception e){
            if (DateUtils.getDebugEnabled()) {
                Log.d("@CO#300", "Error@: getColorForfuDate");
            }
        }

        return dateColor;
    }

    /**
     * Read by each catch block here and by PreferenceDialogDeleteAll before it logs.
     */
    public static Boolean getDebugEnabled() {
        return debugEnabled;
    }


    /**
     * Formats epoch millis with 12-hour time, optionally with the weekday name first. A null date
     * or a null isNotification fails on unboxing, and the catch turns that into an empty string.
     */
    public static String formatDateTimeWithDay(Long date, boolean includeDay, Boolean isNotification){
        SimpleDateFormat format ;
        SimpleDateFormat formatTime ;
        try {
            if (includeDay){
                format = new SimpleDateFormat("E MMM dd yyyy hh:mm a");
            }else{
                format = new SimpleDateFormat("MMM dd yyyy hh:mm a");
            }
            formatTime = new SimpleDateFormat(" hh:mm a");

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            Date adate = calendar.getTime();

            // In notifications today becomes the time alone, leading space kept (" 03:15 PM"), and
            // yesterday becomes "Yesterday 03:15 PM"; days are counted as local days since 1970.
            if (isNotification) {
                Calendar today = Calendar.getInstance();
                int todayDays = (int) ((today.getTimeInMillis() + today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET)) / 86400000L);
                int dateDays = (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
                int dif = todayDays - dateDays;
                if (dif == 0) {
                    return formatTime.format(adate);
                } else if (dif == 1) {
                    return "Yesterday" + formatTime.format(adate);
                }
            }
            // Reached when isNotification is false or the day difference is neither 0 nor 1, which
            // includes every future time.
            return format.format(adate);
        }
        catch (Exception e) {
            if (DateUtils.getDebugEnabled()) {
                Log.d("@CO#300", "Error@: formatDateTimewithDay");
            }
        }

        return "";
    }

    /**
     * Formats a yyyyMMdd string as month, day and year, optionally with the weekday. When the
     * settings_general_todayinwords preference is true, today, yesterday and tomorrow become the
     * plain words instead. Returns an empty string for null, short or unparsable input.
     */
    public static String formatDateWithDay(String date, boolean includeDay, Boolean isNotification, Context context){

        SimpleDateFormat format;
        Calendar calendar;
        try{
            if (date != null && date.length() >= 8) {
                Boolean preference_todayinwords;
                String key = "settings_general_todayinwords";
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Read on every call and false when unset, so the word form stays off until the
                // setting is enabled.
                preference_todayinwords = prefs.getBoolean(key, false);
                if (includeDay) {
                    format = new SimpleDateFormat("E MMM dd yyyy");
                } else {
                    format = new SimpleDateFormat("MMM dd yyyy");
                }

                int year = Integer.parseInt(date.substring(0, 4));
                int month = Integer.parseInt(date.substring(4, 6));
                int day = Integer.parseInt(date.substring(6));
                calendar = Calendar.getInstance();
                // Month-1 matches Calendar's 0-based months; the current time of day is kept,
                // which lines it up with today for the day count below.
                calendar.set(year, (month - 1), day);
                Date adate = calendar.getTime();

                if (preference_todayinwords) {
                    Calendar today = Calendar.getInstance();
                    int todayDays = (int) ((today.getTimeInMillis() + today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET)) / 86400000L);
                    int dateDays = (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
                    // Example: a date one day ahead gives -1 and returns Tomorrow; two days ahead
                    // gives -2 and falls through to the formatted date.
                    int dif = todayDays - dateDays;
                    if (dif == 0) {
                        return "Today";
                    } else if (dif == 1) {
                        return "Yesterday";
                    } else if (dif == -1) {
                        return "Tomorrow";
                    }
                }
                return format.format(adate);

            }
        } catch (Exception e) {
            if (DateUtils.getDebugEnabled()) {
                Log.d("@CO#300", "Error@: formatDatewithDay");
            }
        }
        return "";
    }

    /**
     * Turns logging off for every caller of getDebugEnabled, including the delete-all dialog.
     */
    public static void disableDebug() {
        DateUtils.debugEnabled = false;
    }
}
