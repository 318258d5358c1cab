/*
 * Shows a confirm-delete alert whose OK and CANCEL buttons are handled by ConfirmClickListener and
 * CancelClickListener, each handed this fragment.
 */
package com.gardetix.pintext;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.gardetix.pintext.common.DateUtils;

class ConfirmDeleteDialogFragment extends DialogFragment
{
    /**
     * Stored at construction; onCreateDialog builds the alert on getActivity() rather than on this
     * field.
     */
    final MainActivity activity;

    ConfirmDeleteDialogFragment( MainActivity activity )
    {
        super();
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState )
    {
        AlertDialog dialog = null;
        try
        {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle( "Confirm Delete" )
                    .setMessage("Are you Sure")
                    .setPositiveButton("OK", new ConfirmClickListener(this))
                    .setNegativeButton("CANCEL", new CancelClickListener(this))
                    .create();
        }
        catch(Exception e)
        {
            // A failure while building is only logged when debug is enabled, and the method then
            // returns null as the dialog.
            if (DateUtils.getDebugEnabled()) Log.d("", "Error@: ");
        }

        return dialog;
    }
}
