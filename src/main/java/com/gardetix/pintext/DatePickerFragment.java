/*
 * Shows a date picker that reads and writes the shared static NonPinnedFragment.popupDateField:
 * the field's tag holds the chosen date as yyyyMMdd and its text holds a readable form. A
 * non-empty tag seeds the picker, otherwise today's date is used; choosing a date writes both
 * forms back.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Reused across picks; only year, month and day are set on it, so its time of day stays at
     * when this fragment was created.
     */
    public Calendar calendar =Calendar.getInstance();
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (NonPinnedFragment.popupDateField.getTag().toString().length() > 0) {
            String sDate = NonPinnedFragment.popupDateField.getTag().toString();
            year = Integer.parseInt(sDate.substring(0, 4));
            // Calendar months start at 0, so the month digits "03" at positions 4 to 6 become
            // index 2; the day is read from position 6 to the end.
            month = Integer.parseInt(sDate.substring(4, 6)) - 1;
            day = Integer.parseInt(sDate.substring(6));
        }
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        try {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd yyyy");
            SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");
            NonPinnedFragment.popupDateField.setText(sdf.format(calendar.getTime()));

            NonPinnedFragment.popupDateField.setTag(tagFormat.format(calendar.getTime()));
        } catch (Exception e) {

        }
    }
}
