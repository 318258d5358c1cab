/*
 * Handler for the CANCEL button of DeleteConfirmDialogFragment; it takes no action, so the dialog
 * simply closes without deleting anything.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

 class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final DeleteConfirmDialogFragment fragment;

    DeleteCancelListener(DeleteConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
