/*
 * Returns the filter bar to its idle state: the date and text filter buttons come back, while the
 * info label, text field and cancel button are hidden and emptied. It then resets the host's
 * shared filter state to all items with no text and refreshes the list, undoing what
 * DueDateFilterListener or a text search set up.
 */
package com.gardetix.pintext;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;

class CancelFilterClickListener implements View.OnClickListener {
    private final NonPinnedFragment host;
    private final ImageButton dateButton;
    private final ImageButton textButton;
    private final TextView infoView;
    private final EditText editText;
    private final ImageButton cancelButton;

    CancelFilterClickListener(NonPinnedFragment host, ImageButton dateButton, ImageButton textButton, TextView infoView, EditText editText, ImageButton cancelButton) {
        this.host = host;
        this.dateButton = dateButton;
        this.textButton = textButton;
        this.infoView = infoView;
        this.editText = editText;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onClick(View v) {
        try {
            this.dateButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.VISIBLE);
            this.infoView.setText("");
            this.infoView.setVisibility(View.GONE);
            this.editText.setText("");
            this.editText.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);

            // The filter state is reset before refreshCursor so the refresh reads all items with
            // an empty filter rather than the old bucket or text.
            this.host.filterState.setAllItems(true);
            this.host.filterState.setFilter("");
            this.host.refreshCursor();

        } catch (Exception e) {
            if (DateUtils.getDebugEnabled())
                Log.i("imgbtcancelfilter", "setOnClickListener-Error");
        }
    }
}
