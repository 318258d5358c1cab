/*
 * Shows a date picker for the view-message activity's static fudateField and writes the chosen
 * date back into it. The dialog opens at today unless the field's tag holds a yyyyMMdd string from
 * an earlier pick, in which case it opens at that date. onDateSet then stores a readable label as
 * the field's text and a new yyyyMMdd string as its tag.
 */
package com.gardetix.pintext;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ViewMessageDatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener{

    /**
     * Created at the current time; only year, month and day are changed later, so the time of day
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
        // If fudate field has a tag it will be the yyyyMMdd value we saved
        // as a tag and we'll break it up to init to that value
        if (ViewMessageActivity.fudateField.getTag().toString().length()>0){
            String tagDate = ViewMessageActivity.fudateField.getTag().toString();
            // A tag ending in 0305 gives month 3 - 1 = 2, because Calendar months start at 0, and
            // day 5; the first four characters give the year.
            year = Integer.parseInt(tagDate.substring(0,4));
            month = Integer.parseInt(tagDate.substring(4,6))-1;
            day = Integer.parseInt(tagDate.substring(6));
        }
        // The dialog opens on the date computed above and reports the pick back to this fragment's
        // onDateSet.
        return new DatePickerDialog(getActivity(),this,year,month,day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // If writing to the static field throws, for example while it is null, the error is
        // swallowed and the field keeps its old text and tag.
        try{
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat niceFormat = new SimpleDateFormat("E MMM dd yyyy");
            SimpleDateFormat tagFormat = new SimpleDateFormat("yyyyMMdd");
            String datevalue = niceFormat.format(calendar.getTime());
            String tagDate = tagFormat.format(calendar.getTime());
            ViewMessageActivity.fudateField.setText(datevalue);
            ViewMessageActivity.fudateField.setTag(tagDate);
        }catch(Exception e){

        }
    }

}
