/*
 * Shows a short toast with a fixed message on the view-message activity when the attached view is
 * clicked, and does nothing else.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.Toast;

class ViewMessageToolbarListener implements View.OnClickListener {

    final ViewMessageActivity activity;

    ViewMessageToolbarListener(ViewMessageActivity va) {
        this.activity = va;

    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "Toolbar Navigational", Toast.LENGTH_SHORT).show();
    }
}
