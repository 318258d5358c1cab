/*
 * Runnable that calls startMainActivity on the stored splash activity when run.
 */
package com.gardetix.pintext;

class SplashRunnable implements Runnable
{
    final SplashActivity activity;

    SplashRunnable( SplashActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.startMainActivity();
    }
}
