/*
 * Builds a DatePickerDialog from the static PinnedMessagesFragment.fuDateField and writes the
 * chosen date back to it. onCreateDialog starts from the field's yyyyMMdd tag, or from today when
 * the tag is empty. onDateSet stores both a display string and a fresh tag, so a reopened picker
 * starts on the last chosen date. The field must already have a non-null tag before the dialog is
 * created, because its toString is called without a check.
 */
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
    /**
     * Kept across onDateSet calls. Only year, month and day are ever set, so the time of day stays
     * at the moment the fragment was created.
     */
    public Calendar calendar = Calendar.getInstance();

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // An empty tag means no date has been chosen yet, so the picker opens on today.
        if( PinnedMessagesFragment.fuDateField.getTag().toString().length() > 0 )
        {
            String tagDate = PinnedMessagesFragment.fuDateField.getTag().toString();
            // The tag is split at characters 4 and 6. The month is reduced by 1 because Calendar
            // months start at 0.
            year = Integer.parseInt( tagDate.substring(0,4) );
            month = Integer.parseInt( tagDate.substring(4,6) ) - 1;
            day = Integer.parseInt( tagDate.substring( 6 ) );
        }

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet( DatePicker view, int year, int month, int day )
    {
        // Any exception here is swallowed without a log, and whatever had already been written to
        // the field stays.
        try
        {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            // The field shows the readable form, while its tag keeps yyyyMMdd for onCreateDialog
            // to parse back.
            SimpleDateFormat dateFormat = new SimpleDateFormat("E MMM dd yyyy");
            // The display format takes its day and month names from the default locale. The tag
            // format is plain year, month and day digits, which is the form onCreateDialog splits.
            SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");

            PinnedMessagesFragment.fuDateField.setText(dateFormat.format(calendar.getTime()));

            PinnedMessagesFragment.fuDateField.setTag(tagFormat.format(calendar.getTime()));
        }
        catch( Exception ex1 )
        {
        }
    }
}
