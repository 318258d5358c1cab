/*
 * Reacts to a row checkbox tap by adding or removing that row's message id in the host's
 * selection, passing along the view of the second fragment held by the activity's support fragment
 * manager.
 */
package com.gardetix.pintext;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    private final MessageCursorAdapter adapter;
    private final CheckBox checkBox;
    private final int position;
    private final String messageId;

    CheckBoxClickListener(MessageCursorAdapter cursorAdapter, CheckBox box, int pos, String msgid) {
        this.adapter = cursorAdapter;
        this.checkBox = box;
        this.position = pos;
        this.messageId = msgid;
    }

    @Override
    public void onClick(View v) {

        Fragment pageFragment = this.adapter.host.getActivity().getSupportFragmentManager().getFragments().get(1);
        View pageView = pageFragment.getView();

        // CompoundButton toggles before calling the listener, so isChecked already shows the new
        // state.
        if (this.checkBox.isChecked()) {
            this.adapter.host.addSelection(this.position, this.messageId, pageView);
        } else {
            this.adapter.host.removeSelection(this.position, pageView);
        }
    }
}
