/*
 * Whenever it is run, it calls hide on the full-screen activity it was built with.
 */
package com.gardetix.pintext;

class FullScreenDelayRunnable implements Runnable{


    final ViewSMSFullScreenActivity activity;

    FullScreenDelayRunnable(ViewSMSFullScreenActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.hide();
    }
}
