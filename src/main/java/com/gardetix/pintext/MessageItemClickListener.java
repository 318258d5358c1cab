/*
 * Opens a tapped message: it clears any selection on the second fragment's view, reads the row's
 * _id from the adapter's cursor and starts ViewMessageActivity with that id as the string extra
 * MESSAGE_ID.
 */
package com.gardetix.pintext;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final NonPinnedFragment host;
    private final View view;

    MessageItemClickListener(NonPinnedFragment host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int flatPosition, long id) {

        Fragment pageFragment = this.host.getActivity().getSupportFragmentManager().getFragments().get(1);
        View pageView = pageFragment.getView();

        this.host.clearSelection(pageView);

        // getItem moves the adapter's cursor to the tapped row, so the _id read right after
        // belongs to that row.
        final Cursor cursor=(Cursor)this.host.cursorAdapter.getItem(flatPosition);
        String sId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

        // Start new Activities
        Intent intent = new Intent(this.host.getActivity(), ViewMessageActivity.class);
        intent.putExtra("MESSAGE_ID", sId);
        this.host.startActivity(intent);
    }
}
