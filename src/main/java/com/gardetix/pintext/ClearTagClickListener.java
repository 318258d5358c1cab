/*
 * Empties an edit field's text and its tag together, so code that reads the stored tag value sees
 * nothing left over from before.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.EditText;

class ClearTagClickListener implements View.OnClickListener {
    private final NonPinnedFragment host;
    private final EditText textField;

    ClearTagClickListener(NonPinnedFragment host, EditText textField) {
        this.host = host;
        this.textField = textField;
    }

    @Override
    public void onClick(View v) {
        this.textField.setText("");
        this.textField.setTag("");
    }
}
