/*
 * Toolbar menu handler that tells the owning fragment to save tag changes on its selected messages
 * when the save-tag item is tapped.
 */
package com.gardetix.pintext;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class SaveTagMenuListener implements Toolbar.OnMenuItemClickListener
{
    final PinnedMessagesFragment owner;

    SaveTagMenuListener( PinnedMessagesFragment owner )
    {
        this.owner = owner;
    }

    public boolean onMenuItemClick( MenuItem item )
    {
        if (item.getItemId() == R.id.action_savetag)
        {
            owner.updateSelectedMessages();
        }
        // Returns true for every item, so other menu items are marked handled too.
        return (true);
    }
}
