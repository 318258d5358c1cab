/*
 * On click, opens a date picker dialog that starts at the date held in the shared Calendar and
 * reports the chosen date to the supplied listener.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class ImportSmsDateDialogClickListener implements View.OnClickListener {


    final DatePickerDialog.OnDateSetListener listener;
    final ImportSMSActivity activity;
    final Calendar calendar;

    ImportSmsDateDialogClickListener(ImportSMSActivity a, DatePickerDialog.OnDateSetListener l, Calendar c) {
        this.activity = a;
        this.listener = l;
        this.calendar = c;

    }

    @Override
    public void onClick(View v) {
        // Year, month and day are read at each click, so when the date listener writes into this
        // same Calendar the picker reopens at the last pick; the month stays 0-based.
        new DatePickerDialog(activity.popupView.getContext(),listener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
    }


}
