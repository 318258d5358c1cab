/*
 * Shows the delete confirmation as an AlertDialog whose two button listeners reach the owning
 * PinnedMessagesFragment through this fragment's owner field.
 */
package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * The ValidFragment lint check is suppressed because of the constructor argument. The owner is set
 * only when this code creates the fragment directly.
 */
@SuppressLint("ValidFragment")
public class PinnedDeleteConfirmDialogFragment extends DialogFragment
{
    final PinnedMessagesFragment owner;

    PinnedDeleteConfirmDialogFragment( PinnedMessagesFragment owner )
    {
        this.owner = owner;
    }

    /**
     * Confirmation dialog for deleting the owner's selected messages. The "OK" listener deletes
     * them and the "CANCEL" listener does nothing.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        builder
                .setMessage("Delete selected item?")
                .setPositiveButton("OK", new PinnedDeleteConfirmListener(this))
                .setNegativeButton("CANCEL", new PinnedDeleteCancelListener(this));

        return builder.create();
    }
}
