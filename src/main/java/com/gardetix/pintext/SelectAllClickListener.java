/*
 * Select-all checkbox handler. When checked, it adds every row of the adapter to the host's
 * selection and ticks the checkboxes of rows on screen; when unchecked, it unticks the on-screen
 * rows and clears the whole selection. Rows off screen get their state from the selection when the
 * adapter next binds them. Any exception is only logged, and only when debug is on.
 */
package com.gardetix.pintext;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.gardetix.pintext.common.DateUtils;

class SelectAllClickListener implements View.OnClickListener {
    private final NonPinnedFragment host;
    private final CheckBox checkBox;
    private final View itemView;

    SelectAllClickListener(NonPinnedFragment host, CheckBox checkBox, View itemView) {
        this.host = host;
        this.checkBox = checkBox;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {

        try {

            int first = this.host.listView.getFirstVisiblePosition();
            // Visible positions span first to last inclusive: with first at 10 and 5 children,
            // last is 14.
            int last = first + this.host.listView.getChildCount() - 1;
            if (this.checkBox.isChecked()) {
                for (int position = 0; position < this.host.cursorAdapter.getCount(); position++) {
                    final Cursor cursor=(Cursor)this.host.cursorAdapter.getItem(position);
                    String sId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    // getItem moves the adapter's cursor to this position, so sId is read from the
                    // right row.
                    this.host.addSelection(position, sId, this.itemView);

                    // where "first" is the element 0
                    if (position >= first && position <= last) {
                        // get the view that is associated with that element from listView
                        View view = this.host.listView.getChildAt(position - first);
                        // The row's view is the child at position minus first; with first at 10,
                        // position 12 is child 2.
                        CheckBox chkSelect = (CheckBox)view.findViewById(R.id.item_message_checkBox);
                        chkSelect.setChecked(true);
                    }
                }

                // v is the clicked select-all view itself, which is ticked again here.
                CheckBox chkSelect = (CheckBox)v.findViewById(R.id.item_message_checkBox);
                chkSelect.setChecked(true);

            } else {

                for (int position = 0; position < this.host.cursorAdapter.getCount(); position++) {

                    // where "first" is the element 0
                    if (position >= first && position <= last) {
                        // get the view that is associated with that element from listView
                        View view = this.host.listView.getChildAt(position - first);
                        CheckBox chkSelect = (CheckBox)view.findViewById(R.id.item_message_checkBox);
                        chkSelect.setChecked(false);
                    }
                }
                CheckBox chkSelect = (CheckBox)this.itemView.findViewById(R.id.item_message_checkBox);
                chkSelect.setChecked(false);
                // clearSelection runs last, after the visible checkboxes are unticked.
                this.host.clearSelection(this.itemView);
            }


        } catch (Exception e) {
            if (DateUtils.getDebugEnabled())
                Log.i("chkselectall", "setOnClickListener-Error");

        }

    }
}
