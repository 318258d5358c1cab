package com.gardetix.pintext;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.a.a;
import android.support.v7.a.w;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Routes content, menu and lifecycle calls through one w instance; the content and menu methods
 * bypass PreferenceActivity's own versions entirely.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private w delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These two delegate calls run before super.onCreate, while every later hook calls the
        // delegate after its super call. Keep that order when adding hooks.
        getDelegate().g();
        getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Get the Support Action Bar of this activity
     */
    public a getSupportActionBar() {
        return getDelegate().a();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().b();
    }

    @Override
    public void setContentView(final int layoutResID) {
        getDelegate().a(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().b(savedInstanceState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().a(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().c();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().d();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().e();
    }

    /**
     * @return The {@link w} being used by this Activity.
     */
    private w getDelegate() {
        // Created lazily on first use and then reused, so every override talks to the same
        // instance for the activity's lifetime.
        if (delegate == null) {
            delegate = w.a(this, null);
        }
        return delegate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().f();
    }
}
