/*
 * Keeps the import activity's selection in step with one list row's checkbox, using the row's
 * cursor position as key and the SMS id as value.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.CheckBox;

class ImportSmsCheckListener implements View.OnClickListener {

    final ImportSmsCursorAdapter adapter;
    final CheckBox checkBox;
    final int position;
    final String smsId;

    ImportSmsCheckListener(ImportSmsCursorAdapter a, CheckBox c, int p, String i){
        this.adapter = a;
        this.checkBox = c;
        this.position = p;
        this.smsId = i;

    }

    @Override
    public void onClick(View v) {
        // Add or remove the selection based on the value of the checkbox
        if (checkBox.isChecked()) {
            // The click has already flipped the checkbox, so its new state decides whether to add
            // or remove.
            adapter.activity.addSelection(position,smsId);
        } else{
            // Removal needs only the position; the id is used when adding.
            adapter.activity.removeSelection(position);
        }
    }
}
