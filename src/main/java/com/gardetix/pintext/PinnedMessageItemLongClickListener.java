/*
 * Long-press handler for pinned rows that does nothing except consume the event. Selection is
 * handled by the row checkboxes instead.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.AdapterView;

class PinnedMessageItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final PinnedMessagesFragment owner;
    final View view;

    PinnedMessageItemLongClickListener(PinnedMessagesFragment owner, View view )
    {
        this.owner = owner;
        this.view = view;
    }
  
    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
    {
        return true;
    }
}
