/*
 * On click, shows a short toast with a fixed message on the import activity and changes no other
 * state.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.Toast;

class ImportSmsImageClickListener implements View.OnClickListener {

    final ImportSMSActivity activity;

    ImportSmsImageClickListener(ImportSMSActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity,"Image Button Clicked",Toast.LENGTH_SHORT).show();
    }
}
