package com.gardetix.pintext;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.a.t;

/**
 * Asks before deleting: only the OK listener calls host.deleteSelected(), and the CANCEL listener
 * does nothing.
 */
class DeleteConfirmDialogFragment extends DialogFragment {
    final NonPinnedFragment host;
    DeleteConfirmDialogFragment(NonPinnedFragment host) {
        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        t confirmDeleteDialog = new t(this.getActivity())
                .b("Delete selected item?")
                .a("OK", new DeleteConfirmListener(this))
                .b("CANCEL", new DeleteCancelListener(this));

        return confirmDeleteDialog.b();
    }
}
