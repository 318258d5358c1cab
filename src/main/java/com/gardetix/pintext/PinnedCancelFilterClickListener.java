/*
 * Handles the filter bar's cancel button by putting the views back to idle, resetting the owner's
 * shared filterState to all items with empty text, and then requerying the list through
 * refreshCursor. The views are reset before the state, so they already look idle even if
 * refreshCursor throws. Any exception in the sequence is swallowed and logged only when debug
 * logging is on.
 */
package com.gardetix.pintext;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;

/**
 * Leaves filter mode and returns the filter bar to its idle layout: text and date buttons shown,
 * everything else hidden.
 */
class PinnedCancelFilterClickListener implements View.OnClickListener
{
    final PinnedMessagesFragment owner;
    final ImageButton imgbttext;
    final ImageButton imgbtdate;
    final TextView filterinfo;
    final EditText txtsearch;
    final ImageButton imgbtcancel;

    /**
     * The date button comes before the text button here, the reverse of the field order, so
     * callers must pass them in this order or the two buttons swap roles.
     */
    PinnedCancelFilterClickListener( PinnedMessagesFragment owner, ImageButton imgbtdate, ImageButton imgbttext,
                                      TextView filterinfo, EditText txtsearch, ImageButton imgbtcancel )
    {
        this.owner = owner;
        this.imgbttext = imgbttext;
        this.imgbtdate = imgbtdate;
        this.filterinfo = filterinfo;
        this.txtsearch = txtsearch;
        this.imgbtcancel = imgbtcancel;
    }

    public void onClick (View v)
    {
        try
        {
            imgbttext.setVisibility( View.VISIBLE );
            imgbtdate.setVisibility( View.VISIBLE );
            filterinfo.setText( "" );
            filterinfo.setVisibility( View.GONE );
            txtsearch.setText("");
            txtsearch.setVisibility(View.GONE);
            imgbtcancel.setVisibility(View.GONE);

            // Stores the same active, empty-text state the text watcher uses, then requeries the
            // list.
            owner.filterState.setAllItems( Boolean.valueOf( true ) );
            // setAllItems(true) clears only the date position and leaves the text alone, so the
            // text has to be emptied by this separate call.
            owner.filterState.setFilter( "" );

            owner.refreshCursor();
        }
        catch(Exception ex)
        {
            if( DateUtils.getDebugEnabled() )
            {
                Log.i("imgbtcancelfilter", "setOnClickListener-Error");
            }
        }
    }
}
