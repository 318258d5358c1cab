/*
 * On click, shows a new ImportSmsDatePickerFragment through the activity's framework fragment
 * manager under the tag "datePicker".
 */
package com.gardetix.pintext;

import android.app.DialogFragment;
import android.view.View;

class ImportSmsDatePickerClickListener implements View.OnClickListener {

    final ImportSMSActivity activity;

    ImportSmsDatePickerClickListener(ImportSMSActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        DialogFragment newFragment = new ImportSmsDatePickerFragment();
        // The framework DialogFragment is shown with getFragmentManager, not with a support
        // fragment manager.
        newFragment.show(activity.getFragmentManager(),"datePicker");
    }
}
