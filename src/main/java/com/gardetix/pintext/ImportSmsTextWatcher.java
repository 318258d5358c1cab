/*
 * Ties the import activity's filter text to its list: each edit clears the selection before the
 * text changes, then filters the messages again once it has changed.
 */
package com.gardetix.pintext;

import android.text.Editable;
import android.text.TextWatcher;

class ImportSmsTextWatcher implements TextWatcher {


    final ImportSMSActivity activity;

    ImportSmsTextWatcher(ImportSMSActivity a){
        this.activity = a;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {


        // The selection is keyed by list position, so it is cleared before the filtered list
        // changes and those positions point to other rows.
        activity.clearSelection();

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Runs on every change, so each typed or deleted character filters the list again.
        activity.filterMessages();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
