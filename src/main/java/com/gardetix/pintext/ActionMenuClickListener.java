package com.gardetix.pintext;

import android.support.v7.widget.fu;
import android.view.MenuItem;

class ActionMenuClickListener implements fu {
    private final NonPinnedFragment host;

    ActionMenuClickListener(NonPinnedFragment host) {
        this.host = host;
    }

    @Override
    public boolean a(MenuItem item) {
        // Only the save-tag item acts, yet every item is reported as handled.
        if (item.getItemId() == R.id.action_savetag) {
            this.host.updateSelected();
        }

        return true;
    }
}
