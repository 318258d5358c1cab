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
     * Forwards OK to the activity the dialog is attached to.
     */
    public void onClick( DialogInterface dialog, int id )
    {
        ((ViewMessageActivity) fragment.getActivity()).onDialogOkPressed();
    }
}
