/*
 * On click, empties the given edit text; unlike ViewMessageClearListener, it leaves the view's tag
 * unchanged.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.EditText;

class ViewMessageClearTextListener implements View.OnClickListener {

    final ViewMessageActivity activity;
    final EditText text;

    ViewMessageClearTextListener(ViewMessageActivity va, EditText t) {
        this.activity = va;
        this.text = t;

    }

    @Override
    public void onClick(View v) {
        text.setText("");
    }
}
