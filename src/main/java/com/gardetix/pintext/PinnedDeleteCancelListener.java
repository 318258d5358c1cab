/*
 * Negative-button handler of the delete confirmation. It keeps the dialog fragment but deletes
 * nothing, and the alert dialog's own button handling closes the dialog.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class PinnedDeleteCancelListener implements DialogInterface.OnClickListener
{
    final PinnedDeleteConfirmDialogFragment fragment;

    PinnedDeleteCancelListener( PinnedDeleteConfirmDialogFragment fragment )
    {
        this.fragment = fragment;
    }

    /**
     * Cancel takes no action, so the current selection stays as it was.
     */
    public void onClick( DialogInterface dialog, int id )
    {
        // Nothing to do here
    }
}
