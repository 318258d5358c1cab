/*
 * Opens a DatePickerFragment under the tag "datePicker", using the framework fragment manager
 * because that dialog extends android.app.DialogFragment, not the support version.
 */
package com.gardetix.pintext;

import android.app.DialogFragment;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    private final NonPinnedFragment host;

    DatePickerClickListener(NonPinnedFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(this.host.getActivity().getFragmentManager(), "datePicker");
    }
}
