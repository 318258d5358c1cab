/*
 * Sends every click on the view it is attached to straight into the full-screen activity's toggle
 * method.
 */
package com.gardetix.pintext;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final ViewSMSFullScreenActivity activity;

    FullScreenClickListener(ViewSMSFullScreenActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.toggle();
    }
}
