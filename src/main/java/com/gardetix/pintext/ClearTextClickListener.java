/*
 * Empties the displayed text of one edit field; unlike ClearTagClickListener it leaves the field's
 * tag, and any value kept there, untouched.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    private final NonPinnedFragment host;
    private final EditText textField;

    ClearTextClickListener(NonPinnedFragment host, EditText textField) {
        this.host = host;
        this.textField = textField;
    }

    @Override
    public void onClick(View v) {
        this.textField.setText("");
    }
}
