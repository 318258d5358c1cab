/*
 * When run, puts the full-screen activity's content view into immersive full-screen mode by
 * setting system UI flags on that view.
 */
package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.view.View;

class FullScreenHideUiRunnable implements Runnable {

        final ViewSMSFullScreenActivity activity;

        FullScreenHideUiRunnable(ViewSMSFullScreenActivity a) {
            activity = a;
        }

        /**
         * The lint suppression covers the newer flag constants; with IMMERSIVE_STICKY, bars shown
         * by a swipe appear only briefly and then hide again.
         */
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Removal of status and navigation bars
            activity.contentView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
}
