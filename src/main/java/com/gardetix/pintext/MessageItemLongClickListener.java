/*
 * Swallows long presses on message rows: returning true marks the event handled, so nothing else
 * reacts and no item click follows it.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.AdapterView;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final NonPinnedFragment host;
    private final View view;

    MessageItemLongClickListener(NonPinnedFragment host, View view) {
        this.host = host;
        this.view = view;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v,
                                   int flatPosition, long id) {
        return true;
    }
}
