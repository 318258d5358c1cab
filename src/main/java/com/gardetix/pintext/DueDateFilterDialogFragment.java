/*
 * Shows a titled list built from the message_duedate array; tapping an entry passes its zero-based
 * index as which to DueDateFilterListener, which applies the follow-up date filter to the host.
 */
package com.gardetix.pintext;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class DueDateFilterDialogFragment extends DialogFragment {
    final NonPinnedFragment host;
    DueDateFilterDialogFragment(NonPinnedFragment host) {
        this.host = host;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setTitle("Filter By F/U Date")
                .setItems(R.array.message_duedate, new DueDateFilterListener(this));

        return builder.create();
    }
}
