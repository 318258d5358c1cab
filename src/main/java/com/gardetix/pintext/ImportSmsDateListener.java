/*
 * Writes a picked date into a text view in two forms: a readable label as its text and a yyyyMMdd
 * string as its tag.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ImportSmsDateListener implements DatePickerDialog.OnDateSetListener {

    final ImportSMSActivity activity;
    final Calendar calendar;
    final TextView view;

    ImportSmsDateListener(ImportSMSActivity va, Calendar c, TextView v){
        this.activity = va;
        this.calendar = c;
        this.view = v;

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields of the shared Calendar change, so anyone holding it sees the new
        // day; monthOfYear is 0-based like Calendar.MONTH.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Picking the 5th of March passes monthOfYear 2, so the tag ends in 0305; the label's day
        // and month names come from the default locale.
        SimpleDateFormat niceFormat = new SimpleDateFormat("E MMM dd yyyy");
        SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");
        String datevalue = niceFormat.format(calendar.getTime());
        String tagDate = tagFormat.format(calendar.getTime());
        this.view.setText(datevalue );
        this.view.setTag(tagDate);

    }
}
