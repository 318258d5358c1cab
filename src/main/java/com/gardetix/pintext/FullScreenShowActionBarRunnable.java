/*
 * When run, shows the full-screen activity's support action bar and makes its controls view
 * visible.
 */
package com.gardetix.pintext;

import android.support.v7.app.ActionBar;
import android.view.View;

class  FullScreenShowActionBarRunnable implements  Runnable {

    final ViewSMSFullScreenActivity activity;

    FullScreenShowActionBarRunnable(ViewSMSFullScreenActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // Display of UI elements
            ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, so the check stops
        // run from throwing before the controls are shown.
        if (actionBar != null) {
            actionBar.show();
        }
        activity.controlsView.setVisibility(View.VISIBLE);


    }
}
