/*
 * Positive-button handler for the delete-all confirmation. It opens a database helper on the
 * preference's context, deletes everything through it, then shows a short Deleted toast.
 */
package com.gardetix.pintext.common;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gardetix.pintext.data.SmsDatabaseHelper;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PreferenceDialogDeleteAll dialog;

    DeleteConfirmListener(PreferenceDialogDeleteAll dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick (DialogInterface dialog, int which ){
        // The context comes from the stored preference, not from the clicked dialog parameter that
        // shadows the field.
        SmsDatabaseHelper smsDatabase = new SmsDatabaseHelper(this.dialog.getContext());
        smsDatabase.deleteAll();
        Toast.makeText(this.dialog.getContext(), "Deleted", Toast.LENGTH_SHORT ).show();
    }
}
