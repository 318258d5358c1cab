/*
 * Writes a picked date into the given edit field in two forms: readable text with a short weekday,
 * month, day and year, and a yyyyMMdd tag that DatePickerFragment can parse back into the picker.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final NonPinnedFragment host;
    private final Calendar calendar;
    private final EditText dateField;

    DateSetListener(NonPinnedFragment host, Calendar calendar, EditText dateField) {
        this.host = host;
        this.calendar = calendar;
        this.dateField = dateField;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // The calendar passed in is changed in place, so the caller sees the new date too; fields
        // other than year, month and day keep their earlier values.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd yyyy");
        SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");
        this.dateField.setText(sdf.format(calendar.getTime()));
        this.dateField.setTag(tagFormat.format(calendar.getTime()));
    }
}
