/*
 * Asks the user to confirm deleting the selected item. OK hands off to DeleteConfirmListener,
 * which calls the host's deleteSelected; CANCEL goes to DeleteCancelListener, which does nothing.
 */
package com.gardetix.pintext;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class DeleteConfirmDialogFragment extends DialogFragment {
    /**
     * Read by DeleteConfirmListener to reach the fragment whose selection gets deleted.
     */
    final NonPinnedFragment host;
    DeleteConfirmDialogFragment(NonPinnedFragment host) {
        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder confirmDeleteDialog = new AlertDialog.Builder(this.getActivity())
                .setMessage("Delete selected item?")
                .setPositiveButton("OK", new DeleteConfirmListener(this))
                .setNegativeButton("CANCEL", new DeleteCancelListener(this));

        return confirmDeleteDialog.create();
    }
}
