/*
 * Click handler for a message row's checkbox that adds the row to, or removes it from, the owning
 * fragment's selection, using the position and message id captured when the row was bound.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.CheckBox;

class MessageCheckClickListener implements View.OnClickListener
{
    final PinnedMessageCursorAdapter adapter;
    final CheckBox checkBox;
    final int position;
    final String messageId;

    MessageCheckClickListener( PinnedMessageCursorAdapter adapter, CheckBox checkBox, int position, String messageId )
    {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
        this.messageId = messageId;
    }

    public void onClick( View view )
    {
        // Takes the view of the first fragment in the support fragment manager, so it relies on
        // that list's order.
        View fragmentView = adapter.owner.getActivity().getSupportFragmentManager().getFragments().get(0).getView();

        // A CheckBox toggles before its click listener runs, so isChecked already shows the new
        // state.
        if( checkBox.isChecked() )
        {
            adapter.owner.addToSelection( position, messageId, fragmentView );
        }
        else
        {
            // Removal needs only the position; the id is used when adding.
            adapter.owner.removeFromSelection( position, fragmentView );
        }
    }

}
