/*
 * Opens the import activity's action dialog each time the view it is attached to is clicked.
 */
package com.gardetix.pintext;

import android.view.View;

class ImportSmsActionListener implements View.OnClickListener {

    final ImportSMSActivity activity;

    ImportSmsActionListener(ImportSMSActivity a){
        this.activity = a;

    }

    @Override
    public void onClick(View v) {
        activity.showActionDialog();
    }
}
