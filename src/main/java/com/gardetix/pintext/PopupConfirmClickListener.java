package com.gardetix.pintext;

import android.content.DialogInterface;

class PopupConfirmClickListener implements DialogInterface.OnClickListener
{
    final PopupDialogFragment fragment;

    PopupConfirmClickListener( PopupDialogFragment fragment )
    {
        this.fragment = fragment;
    }

    /**
     * Forwards OK to the activity that created the dialog.
     */
    public void onClick( DialogInterface dialog, int id )
    {
        fragment.activity.onDialogOkPressed();
    }
}
