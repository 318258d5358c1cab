/*
 * Each time the attached view is clicked, asks the import activity to import the messages that are
 * currently selected.
 */
package com.gardetix.pintext;

import android.view.View;

class ImportSmsClickListener implements View.OnClickListener {

    final ImportSMSActivity activity;

    ImportSmsClickListener(ImportSMSActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.importSelected();
    }
}
