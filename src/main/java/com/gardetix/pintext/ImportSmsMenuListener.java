/*
 * When the toolbar's save-tag item is chosen, starts an ImportSmsTask for the import activity.
 */
package com.gardetix.pintext;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ImportSmsMenuListener implements Toolbar.OnMenuItemClickListener{

    final ImportSMSActivity activity;
    final Dialog dialog;

    ImportSmsMenuListener(ImportSMSActivity a, Dialog d){
        this.activity = a;
        this.dialog = d;

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_savetag){
            ImportSmsTask task = new ImportSmsTask(activity);
            // Each click builds and runs a new task instance, with an empty String array as its
            // parameters.
            task.execute(new String[0]);
        }
        // Returns true for every item, so the toolbar treats each click as handled, even items
        // this method ignores.
        return true;

    }
}
