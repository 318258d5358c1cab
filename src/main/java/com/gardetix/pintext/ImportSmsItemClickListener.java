/*
 * Handles a tap on an import list row by reading that row's SMS id from the adapter's cursor.
 */
package com.gardetix.pintext;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class ImportSmsItemClickListener implements AdapterView.OnItemClickListener {

    final ImportSMSActivity activity;

    ImportSmsItemClickListener(ImportSMSActivity a){
        this.activity = a;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // getItem moves the adapter's cursor to the tapped position and returns it; any failure, such
    // as a missing _id column, is caught and ignored.
    try {

        // Get the cursor for the clicked item
        Cursor cur = (Cursor) activity.adapter.getItem(position);

        // Grab the unique identifier
        String refId = cur.getString(cur.getColumnIndexOrThrow("_id"));

    } catch (Exception e) {

    }

    }
}
