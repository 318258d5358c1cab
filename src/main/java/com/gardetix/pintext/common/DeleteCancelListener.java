/*
 * Negative-button handler for the delete-all confirmation, which only cancels the alert it was
 * clicked in.
 */
package com.gardetix.pintext.common;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final PreferenceDialogDeleteAll dialog;

    DeleteCancelListener(PreferenceDialogDeleteAll dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick (DialogInterface dialog, int which ){
        dialog.cancel();
    }
}
