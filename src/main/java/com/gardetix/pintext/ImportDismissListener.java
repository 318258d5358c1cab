/*
 * Clears the import activity's visible flag whenever the progress dialog is dismissed, which stops
 * the background import loop after the message it is on.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class ImportDismissListener implements DialogInterface.OnDismissListener
{
    final ImportSmsTask importTask;

    ImportDismissListener( ImportSmsTask importTask )
    {
        this.importTask = importTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        importTask.activity.visible = false;
    }
}
