/*
 * Negative-button handler for the popup dialog that does nothing.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class PopupCancelClickListener implements DialogInterface.OnClickListener
{
    final PopupDialogFragment fragment;

    PopupCancelClickListener( PopupDialogFragment fragment )
    {
        this.fragment = fragment;
    }

    /**
     * The button's own dismissal closes the dialog; the activity is not told.
     */
    public void onClick( DialogInterface dialog, int id )
    {

    }
}
