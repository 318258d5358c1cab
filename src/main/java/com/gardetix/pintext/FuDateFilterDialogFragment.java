/*
 * Dialog that lists the follow-up date filter choices from a string array; tapping an entry passes
 * its index to FuDateFilterClickListener, which updates the owning fragment.
 */
package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

@SuppressLint("ValidFragment")
public class FuDateFilterDialogFragment extends DialogFragment
{
    /**
     * Read by the item listener to reach the fragment's views, filter state and cursor.
     */
    final PinnedMessagesFragment owner;

    FuDateFilterDialogFragment( PinnedMessagesFragment owner )
    {
        this.owner = owner;
    }

    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        // With setItems, tapping an entry closes the dialog and reports the entry's index.
        return new AlertDialog.Builder(this.getActivity())
                .setTitle( "Filter By F/U Date" )
                .setItems( R.array.message_duedate, new FuDateFilterClickListener( this ) )
                .create();
    }
}
