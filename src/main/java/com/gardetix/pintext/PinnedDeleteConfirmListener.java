/*
 * Positive-button handler of the delete confirmation. It reaches the pinned-messages fragment
 * through the dialog fragment's owner and asks it to delete the current selection.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

class PinnedDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final PinnedDeleteConfirmDialogFragment fragment;

    PinnedDeleteConfirmListener( PinnedDeleteConfirmDialogFragment fragment )
    {
        this.fragment = fragment;
    }

    /**
     * On OK, deletes every message currently selected in the owning pinned-messages fragment.
     */
    public void onClick( DialogInterface dialog, int id )
    {
        fragment.owner.deleteSelectedMessages();
    }
}
