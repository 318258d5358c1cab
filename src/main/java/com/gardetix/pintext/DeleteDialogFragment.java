package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

@SuppressLint("ValidFragment")
public class DeleteDialogFragment extends DialogFragment
{
    final ViewMessageActivity activity;

    DeleteDialogFragment(ViewMessageActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Used by the system when it re-creates the dialog, e.g. after a screen turn; OK then reaches
     * the activity the fragment is attached to.
     */
    public DeleteDialogFragment()
    {
        this.activity = null;
    }

    /**
     * Confirms deleting from ViewMessageActivity. "OK" calls deleteMessage, and "CANCEL" does
     * nothing.
     */
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        builder
                .setMessage( "Delete selected item?" )
                .setPositiveButton("OK", new DeleteDialogConfirmClickListener(this))
                .setNegativeButton("CANCEL", new DeleteDialogCancelClickListener(this));

        return builder.create();
    }
}
