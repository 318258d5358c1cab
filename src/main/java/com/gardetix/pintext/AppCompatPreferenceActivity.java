/*
 * Lets a subclass of the platform PreferenceActivity use the support library's action bar and
 * themed views. Every override reaches the same delegate through getDelegate, which creates it on
 * first use, so it does not matter which callback runs first. Setup at creation must happen before
 * super.onCreate, while the later lifecycle hooks let the framework act first and then pass the
 * event on.
 */
package com.gardetix.pintext;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Routes content, menu and lifecycle calls through one AppCompatDelegate instance; the content and menu methods
 * bypass PreferenceActivity's own versions entirely.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Null until getDelegate first runs, and never replaced after that.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which may already inflate views; AppCompat's view
        // factory only takes effect if it is installed before any inflation.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Get the Support Action Bar of this activity
     */
    public ActionBar getSupportActionBar() {
        // Null when the theme provides no action bar.
        return getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(final int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the delegate's action bar title in step with the activity title.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * @return The {@link AppCompatDelegate} being used by this Activity.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // The null callback means no AppCompatCallback receives action-mode events.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears the delegate down after the framework's own teardown.
        getDelegate().onDestroy();
    }
}
