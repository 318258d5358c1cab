/*
 * Opens the host's due-date filter dialog with an empty tag; any exception from showing it is
 * swallowed, so the tap then does nothing.
 */
package com.gardetix.pintext;

import android.view.View;

class FilterDialogClickListener implements View.OnClickListener {
    private final NonPinnedFragment host;

    FilterDialogClickListener(NonPinnedFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            this.host.dueDateFilterDialog.show(this.host.getActivity().getFragmentManager(),"");
        } catch (Exception e) {

        }

    }
}
