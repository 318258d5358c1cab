package com.gardetix.pintext;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import java.util.List;

/**
 * Settings screen. On extra-large screens the headers and the selected
 * settings are shown side by side in two panes.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Helper method to determine if the device has an extra-large screen.
     */
    private static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout, so flags such as long or layout
        // direction don't affect the result. Only the xlarge size class counts as large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these fragment classes may be loaded by name from a header or an incoming intent. A
        // new header fragment must be listed here too, or the activity refuses to load it.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || DataPreferenceFragment.class.getName().equals(fragmentName)
                || HelpPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // Each header in pref_headers that names a fragment must pass isValidFragment above.
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onIsMultiPane() {
        // Two panes are used only on extra-large screens. Smaller screens show the headers and
        // each settings page one at a time.
        return isLargeScreen(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == android.R.id.home && hasHeaders()) {
            // Up closes the settings activity and returns to whatever started it.
            // With a settings page shown in place of the headers, Up is left to PreferenceActivity,
            // which goes back to the headers.
            finish();
            handled = true;
        }
        if (!handled)
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * This fragment shows data preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    public static class DataPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_data);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled = false;
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Up starts SettingsActivity again instead of going back, so the headers list is
                // shown.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                handled = true;
            }
            if (!handled)
            {
                handled = super.onOptionsItemSelected(item);
            }
            return handled;
        }
    }

    /**
     * This fragment shows general preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled = false;
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // The Up button returns to the settings headers.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                handled = true;
            }
            if (!handled)
            {
                handled = super.onOptionsItemSelected(item);
            }
            return handled;
        }
    }
}
