/*
 * Toolbar menu handler that asks the message activity to save its tag changes when the save-tag
 * item is tapped.
 */
package com.gardetix.pintext;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ViewMessageMenuListener implements Toolbar.OnMenuItemClickListener
{
    final ViewMessageActivity activity;

    ViewMessageMenuListener( ViewMessageActivity activity )
    {
        this.activity = activity;
    }

    public boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.action_savetag)
        {
            activity.saveTagChanges();
        }

        // Every item is reported as handled, not only the save-tag one.
        return (true);
    }
}
