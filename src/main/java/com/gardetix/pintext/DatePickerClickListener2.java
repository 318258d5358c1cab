package com.gardetix.pintext;

import android.view.View;

class DatePickerClickListener2 implements View.OnClickListener
{
    final PinnedMessagesFragment owner;

    DatePickerClickListener2( PinnedMessagesFragment owner )
    {
        this.owner = owner;
    }
    
    /**
     * Opens a new date picker dialog with the owner's activity fragment manager, tagged
     * "datePicker".
     */
    public void onClick (View v)
    {
        DatePickerFragment2 datePickerFragment = new DatePickerFragment2();
        datePickerFragment.show(owner.getActivity().getFragmentManager(), "datePicker");
    }
}
