/*
 * Selects or deselects every message in the import list from a select-all checkbox. Checking adds
 * each adapter row's SMS id to the activity's selection under its position and ticks the row
 * checkboxes now on screen. Unchecking unticks the visible rows and then clears the whole
 * selection in one call. Rows off screen get their state when ImportSmsCursorAdapter binds them,
 * since it ticks a row only if its id is in the selection.
 */
package com.gardetix.pintext;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import com.gardetix.pintext.common.DateUtils;

class ImportSmsSelectAllListener implements View.OnClickListener {

    final CheckBox checkBox;
    final ImportSMSActivity activity;

    ImportSmsSelectAllListener(ImportSMSActivity a, CheckBox c){
        this.activity = a;
        this.checkBox = c;

    }

    @Override
    public void onClick(View v) {
        try {

            // The keyboard is hidden through the checkbox's window token; flag 0 hides it
            // whichever way it was opened.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(checkBox.getWindowToken(), 0);

            // Only rows from first to last have child views: with 40 rows and 10 shown from
            // position 12, first is 12, last is 21, and child index i - first runs 0 to 9.
            int first = activity.listView.getFirstVisiblePosition();
            int last = first + activity.listView.getChildCount() - 1;

            if (checkBox.isChecked()) {
                // List of Records is Bigger than Can be Viewed
                for (int i = 0; i < activity.adapter.getCount(); i++) {

                    Cursor cur = (Cursor) activity.adapter.getItem(i);
                    // Grab the unique identifier
                    String refId = cur.getString(cur.getColumnIndexOrThrow("_id"));
                    // Every adapter row is added, not just the visible ones, so the selection
                    // covers the whole filtered list.
                    activity.addSelection(i, refId);

                    // Rows outside first..last have no child view, so only their selection entry
                    // changes here.
                    if ((i >= first) && (i <= last)) {
                        View rowView = activity.listView.getChildAt(i - first);
                        CheckBox rowCheckBox = (CheckBox) rowView.findViewById(R.id.importsms_child_checkBox);
                        rowCheckBox.setChecked(true);
                    }
                }
                // activity.findViewById returns the first view with the row checkbox id; if none
                // exists the cast value is null and the catch below handles the exception.
                CheckBox b = (CheckBox) activity.findViewById(R.id.importsms_child_checkBox);
                b.setChecked(true);
            } else {
                // List of Records is Bigger than Can be Viewed
                for (int i = 0; i < activity.adapter.getCount(); i++) {

                    if ((i >= first) && (i <= last)) {
                        View rowView = activity.listView.getChildAt(i - first);
                        CheckBox rowCheckBox = (CheckBox) rowView.findViewById(R.id.importsms_child_checkBox);
                        rowCheckBox.setChecked(false);
                    }
                }
                CheckBox b = (CheckBox) activity.findViewById(R.id.importsms_child_checkBox);
                b.setChecked(false);

                // The selection is cleared after the loop, so every row is deselected, including
                // rows whose checkboxes were not on screen.
                activity.clearSelection();
            }
        } catch(Exception ex){
            // Exceptions are logged only when DateUtils reports debug as enabled; otherwise they
            // are dropped without a trace.
            if(DateUtils.getDebugEnabled()){
                    Log.i("err",ex.getMessage());
                }
        }

    }
}
