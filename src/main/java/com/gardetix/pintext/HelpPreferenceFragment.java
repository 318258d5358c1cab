/*
 * Preference screen that loads the help entries from an XML resource and sends the up button back
 * to the settings activity.
 */
package com.gardetix.pintext;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

/**
 * This fragment shows the help preferences.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HelpPreferenceFragment extends PreferenceFragment
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Without this the fragment would not receive menu callbacks, so the up button would not
        // reach onOptionsItemSelected below.
        setHasOptionsMenu( true );
        addPreferencesFromResource( R.xml.pref_help );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();
        // Up opens SettingsActivity with a new Intent; every other item is left to the superclass.
        if( id == android.R.id.home )
        {
            startActivity( new Intent( getActivity(), SettingsActivity.class ) );
            return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
