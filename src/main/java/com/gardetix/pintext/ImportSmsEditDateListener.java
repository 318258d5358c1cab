/*
 * Fills an edit text with a picked date: a readable day-and-month label as its text and the
 * yyyyMMdd form as its tag.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ImportSmsEditDateListener implements DatePickerDialog.OnDateSetListener {

    final ImportSMSActivity activity;
    final Calendar calendar;
    final EditText text;

    ImportSmsEditDateListener(ImportSMSActivity a, Calendar c,EditText t){
        this.activity = a;
        this.calendar = c;
        this.text = t;

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The shared Calendar keeps the picked day, so a dialog seeded from it next starts there;
        // the month comes in 0-based.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The tag is eight characters, yyyyMMdd, the form that substring(0,4), (4,6) and (6) split
        // back into year, month and day.
        SimpleDateFormat niceFormat = new SimpleDateFormat("E MMM dd yyyy");
        SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");
        String datevalue = niceFormat.format(calendar.getTime());
        String tagDate = tagFormat.format(calendar.getTime());
        text.setText(datevalue);
        text.setTag(tagDate);


    }
}
