package com.gardetix.pintext;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.a.t;

class DueDateFilterDialogFragment extends DialogFragment {
    final NonPinnedFragment host;
    DueDateFilterDialogFragment(NonPinnedFragment host) {
        this.host = host;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of R.array.message_duedate must match the indexes 0 to 5 that
        // DueDateFilterListener switches on.
        t pendingDialog = new t(this.getActivity())
                .a("Filter By F/U Date")
                .a(R.array.message_duedate, new DueDateFilterListener(this));

        return pendingDialog.b();
    }
}
