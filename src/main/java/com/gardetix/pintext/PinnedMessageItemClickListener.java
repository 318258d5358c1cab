/*
 * Row tap handler for the pinned list. It clears any multi-selection, reads the tapped row's _id
 * from owner.messageAdapter and starts ViewMessageActivity with it. The position indexes the
 * adapter directly, so that adapter must be the one backing the list.
 */
package com.gardetix.pintext;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.gardetix.pintext.common.DateUtils;

class PinnedMessageItemClickListener implements AdapterView.OnItemClickListener
{
    final PinnedMessagesFragment owner;
    final View view;

    PinnedMessageItemClickListener( PinnedMessagesFragment owner, View view )
    {
        this.owner = owner;
        this.view = view;
    }

    /**
     * Opens ViewMessageActivity for the tapped row and passes the row's _id as the MESSAGE_ID
     * string extra.
     */
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        try
        {
            // get(0) throws IndexOutOfBoundsException when no fragment is registered. The catch
            // then skips both the clearing and the opening.
            View fragmentView = owner.getActivity().getSupportFragmentManager().getFragments().get(0).getView();

            // Any multi-selection is cleared before the message opens.
            owner.clearSelection( fragmentView );

            Cursor cur = (Cursor)owner.messageAdapter.getItem( position );
            // getColumnIndexOrThrow throws if the cursor has no _id column. The catch then skips
            // opening the message.
            String messageId = cur.getString( cur.getColumnIndexOrThrow("_id") );

            Intent intent = new Intent( owner.getActivity(), ViewMessageActivity.class );
            intent.putExtra("MESSAGE_ID", messageId );
            owner.startActivity( intent );
        }
        catch(Exception ex)
        {
            if( DateUtils.getDebugEnabled() )
            {
                Log.d("@AC#Main", "Error@: lv.setOnItemClickListener" );
            }
        }
    }
}
