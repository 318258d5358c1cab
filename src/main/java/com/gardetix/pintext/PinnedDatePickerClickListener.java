/*
 * Click handler that opens the follow-up date picker. The chosen date reaches the static
 * fuDateField through PinnedDatePickerFragment.onDateSet, not through this class.
 */
package com.gardetix.pintext;

import android.view.View;

class PinnedDatePickerClickListener implements View.OnClickListener
{
    final PinnedMessagesFragment owner;

    PinnedDatePickerClickListener( PinnedMessagesFragment owner )
    {
        this.owner = owner;
    }
    
    /**
     * Opens a new date picker dialog with the owner's activity fragment manager, tagged
     * "datePicker".
     */
    public void onClick (View v)
    {
        PinnedDatePickerFragment datePickerFragment = new PinnedDatePickerFragment();
        datePickerFragment.show(owner.getActivity().getFragmentManager(), "datePicker");
    }
}
