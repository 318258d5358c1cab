/*
 * Dialog button listener whose only effect is a short "Clicked Cancel" toast, shown on the
 * activity of the delete-confirmation fragment it is given; no data changes.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelClickListener  implements DialogInterface.OnClickListener {
        final ConfirmDeleteDialogFragment fragment;

        CancelClickListener(ConfirmDeleteDialogFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(fragment.getActivity(),
                    "Clicked Cancel", Toast.LENGTH_SHORT).show();
        }
    }
