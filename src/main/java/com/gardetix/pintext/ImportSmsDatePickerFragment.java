/*
 * Shows a date picker that starts at today and writes the chosen date into the import activity's
 * static popupDateField, as a readable label for its text and a yyyyMMdd string for its tag.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImportSmsDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Created at the current time; onDateSet changes only year, month and day, so the time of day
     * stays as it was at creation.
     */
    public Calendar calendar = Calendar.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        //Use current date
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // No earlier pick is read back here, so the dialog always opens at today's date.
        return new DatePickerDialog(getActivity(),this,year,month,day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // If writing to the static field throws, for example while it is null, the error is
        // swallowed and the field is not updated.
        try{
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat niceFormat = new SimpleDateFormat("E MMM dd yyyy");
            SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");
            String datevalue = niceFormat.format(calendar.getTime());
            String tagDate = tagFormat.format(calendar.getTime());
            ImportSMSActivity.popupDateField.setText(datevalue);
            ImportSMSActivity.popupDateField.setTag(tagDate);
        }catch(Exception e){

        }
    }

}
