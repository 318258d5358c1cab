/*
 * Pager adapter with two tabs: the first holds the pinned-messages fragment and the second the
 * non-pinned one, each with a fixed uppercase title.
 */
package com.gardetix.pintext;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter
{
    final MainActivity activity;

    public MainPagerAdapter( MainActivity activity, FragmentManager fm )
    {
        super( fm );

        this.activity = activity;
    }

    @Override
    public Fragment getItem( int position )
    {
        Fragment fragment = null;

        switch( position )
        {
            case 0:
                // Factories get a 1-based number, so position 0 passes 1.
                fragment = PinnedMessagesFragment.newInstance( position + 1 );
                break;

            default:
                // Any position other than 0 lands here; position 1 passes 2.
                fragment = NonPinnedFragment.newInstance( position + 1 );
                break;
        }

        return( fragment );
    }

    @Override
    public int getCount()
    {
        // Fixes the pager at two pages, so only positions 0 and 1 are asked for.
        return 2;
    }

    @Override
    public CharSequence getPageTitle( int position )
    {
        // A position no case matches returns a null title.
        String title = null;

        switch( position )
        {
            case 0:
                title = "PINNED";
                break;

            case 1:
                title = "NON-PINNED";
                break;

            case 2:
                title = "Imported";
                break;
        }

        return title;
    }
}
