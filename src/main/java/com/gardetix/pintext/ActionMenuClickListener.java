/*
 * Handles toolbar menu taps for NonPinnedFragment; only the save-tag item triggers an action, by
 * asking the host to update its selected items.
 */
package com.gardetix.pintext;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ActionMenuClickListener implements Toolbar.OnMenuItemClickListener {
    private final NonPinnedFragment host;

    ActionMenuClickListener(NonPinnedFragment host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_savetag) {
            this.host.updateSelected();
        }

        return true;
    }
}
