/*
 * Shows a short toast with a fixed message on the import activity when the attached view is
 * clicked, with no other effect.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.Toast;

class ImportSmsToolbarListener implements View.OnClickListener {

    final ImportSMSActivity activity;

    ImportSmsToolbarListener(ImportSMSActivity a){
        this.activity = a;

    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity,"Toolbar Navigational",Toast.LENGTH_SHORT).show();
    }
}
