/*
 * Positive-button handler for the delete confirmation dialog that asks the hosting activity to
 * delete the current message.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class DeleteDialogConfirmClickListener implements DialogInterface.OnClickListener
{
    final DeleteDialogFragment fragment;

    DeleteDialogConfirmClickListener( DeleteDialogFragment fragment )
    {
        this.fragment = fragment;
    }

    /**
     * Casts whatever activity the fragment is attached to, so the dialog must be shown from a
     * ViewMessageActivity.
     */
    public void onClick( DialogInterface dialog, int id )
    {
        ((ViewMessageActivity) fragment.getActivity()).deleteMessage();
    }
}
