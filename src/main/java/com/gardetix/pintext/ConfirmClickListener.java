/*
 * Dialog button listener that, on click, builds a new SmsDatabaseHelper on the held fragment's
 * activity and deletes every stored message through deleteAll. The fragment's activity must still
 * exist when the button is pressed.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

import com.gardetix.pintext.data.SmsDatabaseHelper;

class ConfirmClickListener implements DialogInterface.OnClickListener {
        final ConfirmDeleteDialogFragment fragment;

        ConfirmClickListener(ConfirmDeleteDialogFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SmsDatabaseHelper pdb = new SmsDatabaseHelper(fragment.getActivity());
            pdb.deleteAll();
        }
    }
