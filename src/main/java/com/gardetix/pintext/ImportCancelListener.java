/*
 * Handles the import progress dialog's CANCEL button by cancelling the dialog and clearing the
 * activity's visible flag, so the import loop stops after its current message.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class ImportCancelListener implements DialogInterface.OnClickListener
{
    final ImportSmsTask importTask;

    ImportCancelListener( ImportSmsTask importTask )
    {
        this.importTask = importTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        importTask.activity.visible = false;
    }
}
