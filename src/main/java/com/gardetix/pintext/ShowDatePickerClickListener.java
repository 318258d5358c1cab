/*
 * Click handler that opens a new date picker dialog over the given activity.
 */
package com.gardetix.pintext;

import android.view.View;

class ShowDatePickerClickListener implements View.OnClickListener
{
    final ViewMessageActivity activity;

    ShowDatePickerClickListener( ViewMessageActivity activity )
    {
        this.activity = activity;
    }

    public void onClick (View v)
    {
        ViewMessageDatePickerFragment datePickerFragment = new ViewMessageDatePickerFragment();
        // Uses the platform fragment manager with the tag "datePicker"; each click adds a fresh
        // picker.
        datePickerFragment.show(activity.getFragmentManager(), "datePicker");
    }
}
