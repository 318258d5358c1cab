package com.gardetix.pintext;

import android.view.View;
import android.widget.EditText;

/**
 * An empty tag, not null, lets readers test the tag's length without a null check.
 */
class ImportSmsClearListener implements View.OnClickListener {

    final ImportSMSActivity activity;
    final EditText text;

    ImportSmsClearListener(ImportSMSActivity a, EditText t){
        this.activity = a;
        this.text = t;

    }

    @Override
    public void onClick(View v) {
        // Clear both the shown date and the yyyyMMdd value kept as tag
        text.setText("");
        text.setTag("");
    }
}
