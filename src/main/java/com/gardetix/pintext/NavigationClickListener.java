/*
 * Handles the toolbar navigation button by showing a short toast with the text "Toolbar
 * Navigational"; nothing else changes.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.Toast;

class NavigationClickListener implements View.OnClickListener {
    private final NonPinnedFragment host;

    NavigationClickListener(NonPinnedFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.host.getActivity(), "Toolbar Navigational", Toast.LENGTH_SHORT).show();
    }
}
