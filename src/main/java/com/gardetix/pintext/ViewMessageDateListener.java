/*
 * Writes a picked date into an edit text of the view-message screen: a readable label as its text
 * and a yyyyMMdd string as its tag.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ViewMessageDateListener implements DatePickerDialog.OnDateSetListener {

    final ViewMessageActivity activity;
    final Calendar calendar;
    final EditText text;

    ViewMessageDateListener(ViewMessageActivity va, Calendar c, EditText t) {
        this.activity = va;
        this.calendar = c;
        this.text = t;

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields of the shared Calendar change; monthOfYear is 0-based, matching
        // Calendar.MONTH.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Picking the 5th of March passes monthOfYear 2, so the tag ends in 0305; the label's day
        // and month names come from the default locale.
        SimpleDateFormat niceFormat = new SimpleDateFormat("E MMM dd yyyy");
        SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");
        String datevalue = niceFormat.format(calendar.getTime());
        String tagDate = tagFormat.format(calendar.getTime());
        text.setText(datevalue);
        text.setTag(tagDate);


    }
}
