package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

@SuppressLint("ValidFragment")
class PopupDialogFragment extends DialogFragment
{
    final ViewMessageActivity activity;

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
        android.support.v7.app.AlertDialog.Builder m;

        m = new android.support.v7.app.AlertDialog.Builder(this.getActivity());

        m
                .setView(this.getActivity().getLayoutInflater().inflate(R.layout.popup_dialog, null))
                .setPositiveButton( "OK", new PopupConfirmClickListener( this ) )
                .setNegativeButton("CANCEL", new PopupCancelClickListener(this));

        return m.create();
    }
}
