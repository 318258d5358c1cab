/*
 * Runs the deletion once the user presses OK in DeleteConfirmDialogFragment, by calling
 * deleteSelected on that dialog's host fragment.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final DeleteConfirmDialogFragment fragment;

    DeleteConfirmListener(DeleteConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.host.deleteSelected();
    }
}
