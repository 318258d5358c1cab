package com.gardetix.pintext.common;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final PreferenceDialogDeleteAll dialog;

    DeleteCancelListener(PreferenceDialogDeleteAll _dialog) {
        dialog = _dialog;
    }

    /**
     * This cancels the clicked DialogInterface parameter, not the preference held in the field.
     */
    @Override
    public void onClick (DialogInterface dialog, int arg1 ){
        dialog.cancel();
    }
}
