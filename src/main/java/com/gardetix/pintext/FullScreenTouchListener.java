/*
 * On each touch of the attached view, restarts the activity's auto-hide countdown without
 * consuming the event.
 */
package com.gardetix.pintext;

import android.view.MotionEvent;
import android.view.View;

class FullScreenTouchListener implements View.OnTouchListener {
    final ViewSMSFullScreenActivity activity;

    FullScreenTouchListener(ViewSMSFullScreenActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Schedule auto-hide 3000 ms after a touch
        activity.scheduleAutoHide(3000);
        // Returning false leaves the touch unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
