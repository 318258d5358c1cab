/*
 * Receives the date picked in a DatePickerDialog, stores it in the given Calendar and writes it to
 * the date field twice: as readable text for display and as a yyyyMMdd string in the field's tag,
 * which the fragment reads when saving.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class FuDatePickerListener implements DatePickerDialog.OnDateSetListener {
        final Calendar cal;
        final EditText textFUDate;
        final PinnedMessagesFragment fragment;

        FuDatePickerListener(PinnedMessagesFragment fragment, Calendar cal, EditText textFUDate) {
            this.fragment = fragment;
            this.cal = cal;
            this.textFUDate = textFUDate;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            cal.set(Calendar.YEAR, year);
            // DatePicker months start at 0, as Calendar.MONTH does, so no offset is needed.
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            //simpleDateFormat
            SimpleDateFormat sdfDisplay = new SimpleDateFormat("E MMM dd yyyy");
            SimpleDateFormat sdfTag = new SimpleDateFormat("yyyyMMdd");
            textFUDate.setText(sdfDisplay.format(cal.getTime()));
            // Text and tag must change together, since the saved value comes from the tag.
            textFUDate.setTag(sdfTag.format(cal.getTime()));
        }
    }
