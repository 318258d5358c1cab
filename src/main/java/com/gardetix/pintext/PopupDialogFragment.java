package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

@SuppressLint("ValidFragment")
public class PopupDialogFragment extends DialogFragment
{
    final ViewMessageActivity activity;

    /**
     * Used by the system when it re-creates the dialog, e.g. after a screen turn; the OK listener
     * then reaches the activity the fragment is attached to.
     */
    public PopupDialogFragment()
    {
        this.activity = null;
    }

    PopupDialogFragment( ViewMessageActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Dialog that shows the inflated popup_dialog layout. "OK" calls the activity's
     * onDialogOkPressed, and "CANCEL" does nothing.
     */
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        builder
                .setView(this.getActivity().getLayoutInflater().inflate(R.layout.popup_dialog, null))
                .setPositiveButton( "OK", new PopupConfirmClickListener( this ) )
                .setNegativeButton("CANCEL", new PopupCancelClickListener(this));

        return builder.create();
    }
}
