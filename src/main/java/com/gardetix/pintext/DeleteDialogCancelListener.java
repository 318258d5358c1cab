package com.gardetix.pintext;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener
{
    final PinnedDeleteConfirmDialogFragment fragment;

    DeleteDialogCancelListener( PinnedDeleteConfirmDialogFragment fragment )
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
