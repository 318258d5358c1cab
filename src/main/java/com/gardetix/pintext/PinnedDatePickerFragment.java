package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker for the follow-up date. It reads and writes the static fuDateField, whose tag holds
 * the date as yyyyMMdd.
 */
public class PinnedDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
    public Calendar calendar = Calendar.getInstance();

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog;
        DatePickerDialog dpd;
        Calendar c;
        int year;
        int month;
        int day;

        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // An empty tag means no date has been chosen yet, so the picker opens on today.
        if( PinnedMessagesFragment.fuDateField.getTag().toString().length() > 0 )
        {
            String currentsav = PinnedMessagesFragment.fuDateField.getTag().toString();
            // The tag is split at characters 4 and 6. The month is reduced by 1 because Calendar
            // months start at 0.
            year = Integer.parseInt( currentsav.substring(0,4) );
            month = Integer.parseInt( currentsav.substring(4,6) ) - 1;
            day = Integer.parseInt( currentsav.substring( 6 ) );
        }

        dpd = new DatePickerDialog(getActivity(), this, year, month, day);

        dialog = dpd;

        return dialog;
    }

    @Override
    public void onDateSet( DatePicker view, int year, int month, int day )
    {
        try
        {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            SimpleDateFormat dateFormat;
            SimpleDateFormat dateFormat_tag;

            // The field shows the readable form, while its tag keeps yyyyMMdd for onCreateDialog
            // to parse back.
            dateFormat = new SimpleDateFormat("E MMM dd yyyy");
            dateFormat_tag = new SimpleDateFormat("yyyyMMdd");

            PinnedMessagesFragment.fuDateField.setText(dateFormat.format(calendar.getTime()));

            PinnedMessagesFragment.fuDateField.setTag(dateFormat_tag.format(calendar.getTime()));
        }
        catch( Exception ex1 )
        {
        }
    }
}
