/*
 * Applies the select-all checkbox to every row. When it is ticked, each adapter row is added to
 * the owner's selection. When it is cleared, clearSelection is called once. Visible rows get their
 * checkboxes set directly, because getView restores the checked state only when a row is bound
 * again. The itemView given to the constructor is what the owner's selection methods receive.
 */
package com.gardetix.pintext;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.gardetix.pintext.common.DateUtils;

/**
 * Select-all checkbox handler that selects or clears every message in the adapter.
 */
class PinnedSelectAllClickListener implements View.OnClickListener
{
    final PinnedMessagesFragment owner;
    final CheckBox checkBox;
    final View itemView;

    PinnedSelectAllClickListener( PinnedMessagesFragment owner, CheckBox checkBox, View itemView )
    {
        this.owner = owner;
        this.checkBox = checkBox;
        this.itemView = itemView;
    }

    public void onClick( View v )
    {
        try
        {
            // Only rows from the first visible position to first + childCount - 1 have views. For
            // example, first 10 with 6 children spans rows 10 to 15, and the child index is i -
            // first.
            int index_first = owner.messageListView.getFirstVisiblePosition();
            int index_last = index_first + owner.messageListView.getChildCount() - 1;

            // CompoundButton toggles itself before calling its click listener, so true here means
            // the user has just ticked the box.
            if( checkBox.isChecked() )
            {
                // getCount and getItem walk the adapter's current cursor. After a text filter that
                // cursor may be the filtered one, so only the rows it holds are selected.
                for( int i = 0; i < owner.messageAdapter.getCount(); i++ )
                {
                    Cursor cur = (Cursor)owner.messageAdapter.getItem(i);
                    // getItem returns the adapter's cursor moved to row i, so the _id comes from
                    // that row.
                    String i_messageId = cur.getString( cur.getColumnIndexOrThrow("_id") );

                    // Every row is added to the selection, visible or not. Off-screen rows take
                    // their checked state from selectedMessages when getView binds them.
                    owner.addToSelection( i, i_messageId, itemView );

                    if( i >= index_first && i <= index_last )
                    {
                        View rowView = owner.messageListView.getChildAt( i - index_first );
                        CheckBox chk_msg = (CheckBox)rowView.findViewById( R.id.item_message_checkBox );
                        chk_msg.setChecked( true );
                    }
                }

                CheckBox chkmsgall = (CheckBox)v.findViewById( R.id.item_message_checkBox );
                chkmsgall.setChecked( true );
            }
            else
            {
                // Only visible checkboxes are unchecked here, then clearSelection runs once for
                // the whole list.
                for( int i = 0; i < owner.messageAdapter.getCount(); i++ )
                {
                    if( i >= index_first && i <= index_last )
                    {
                        View rowView = owner.messageListView.getChildAt( i - index_first );
                        CheckBox chk_msg = (CheckBox)rowView.findViewById( R.id.item_message_checkBox );
                        chk_msg.setChecked( false );
                    }
                }

                CheckBox chkmsgall = (CheckBox)itemView.findViewById( R.id.item_message_checkBox );
                chkmsgall.setChecked( false );

                owner.clearSelection( itemView );
            }
        }
        catch(Exception ex)
        {
            if( DateUtils.getDebugEnabled() )
            {
                Log.i("chkselectall", "setOnClickListener-Error");
            }
        }
    }
}
