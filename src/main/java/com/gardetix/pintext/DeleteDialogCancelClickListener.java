/*
 * Negative-button handler for the delete confirmation dialog; it takes no action, so the dialog
 * closes and nothing is deleted.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class DeleteDialogCancelClickListener implements DialogInterface.OnClickListener
{
    final DeleteDialogFragment fragment;

    DeleteDialogCancelClickListener( DeleteDialogFragment fragment )
    {
        this.fragment = fragment;
    }

    public void onClick( DialogInterface dialog, int id )
    {
        // Do nothing
    }
}
