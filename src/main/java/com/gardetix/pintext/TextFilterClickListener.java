/*
 * Click handler that switches the filter bar into text-search mode. It shows the search field and
 * the cancel button, moves focus to the field, and hides the date and text buttons and the filter
 * label.
 */
package com.gardetix.pintext;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;

class TextFilterClickListener implements View.OnClickListener
{
    final PinnedMessagesFragment owner;
    final EditText txtsearch;
    final ImageButton imgbtcancel;
    final ImageButton imgbttext;
    final ImageButton imgbtdate;
    final TextView filterinfo;

    /**
     * Parameters are assigned by name, so the date button comes before the text button here.
     */
    TextFilterClickListener( PinnedMessagesFragment owner, EditText txtsearch,
                             ImageButton imgbtcancel, ImageButton imgbtdate, ImageButton imgbttext,
                             TextView filterinfo )
    {
        this.owner = owner;
        this.txtsearch = txtsearch;
        this.imgbtcancel = imgbtcancel;
        this.imgbttext = imgbttext;
        this.imgbtdate = imgbtdate;
        this.filterinfo = filterinfo;
    }
    
    public void onClick (View v) 
    {
        try
        {
            // The field is made visible before requestFocus, since a hidden view cannot take
            // focus.
            txtsearch.setVisibility(View.VISIBLE);
            imgbtcancel.setVisibility(View.VISIBLE);
            txtsearch.requestFocus();
            imgbttext.setVisibility(View.GONE);
            imgbtdate.setVisibility(View.GONE);
            // Hides the label a date filter may have shown, so its text does not sit beside the
            // search field.
            filterinfo.setVisibility( View.GONE );
        }

        catch(Exception ex)
        {
            // Any failure, such as a missing widget, is logged only when debug output is enabled;
            // otherwise it is dropped.
            if( DateUtils.getDebugEnabled() )
            {
                Log.i( "imgbttextfilter", "setOnClickListener-Error");
            }
        }
    }
}
