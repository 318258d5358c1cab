package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

@SuppressLint("ValidFragment")
class DeleteDialogFragment extends DialogFragment
{
    final ViewMessageActivity activity;

    DeleteDialogFragment(ViewMessageActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Confirms deleting from ViewMessageActivity. "OK" calls deleteMessage, and "CANCEL" does
     * nothing.
     */
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        android.support.v7.a.t m = new android.support.v7.a.t(this.getActivity());

        m
                .b( "Delete selected item?" )
                .a("OK", new DeleteDialogConfirmClickListener(this))
                .b("CANCEL", new DeleteDialogCancelClickListener(this));

        return m.b();
    }
}
