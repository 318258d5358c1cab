/*
 * Connects the search box to the pinned list. onTextChanged records the text in owner.filterState
 * and runs the adapter's filter, and both onTextChanged and afterTextChanged redraw the filter
 * display. Calling setAllItems(true) also resets the date position to -1, so typing text replaces
 * any date selection.
 */
package com.gardetix.pintext;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.gardetix.pintext.common.DateUtils;

/**
 * Live text filter for the pinned list. Each change stores the text and filters the adapter with
 * it.
 */
class PinnedSearchTextWatcher implements TextWatcher
{
    final PinnedMessagesFragment owner;

    PinnedSearchTextWatcher( PinnedMessagesFragment owner )
    {
        this.owner = owner;
    }

    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        try
        {
            owner.filterState.setAllItems( Boolean.valueOf( true ) );
            owner.filterState.setFilter( s.toString() );
            // Filter.filter does its work asynchronously, so the notifyDataSetChanged below may
            // run before the filtered cursor is delivered.
            owner.messageAdapter.getFilter().filter(s);
            owner.messageAdapter.notifyDataSetChanged();

            // The filter display is refreshed from the view of the first fragment registered with
            // the support fragment manager.
            owner.updateFilterDisplay( owner.getActivity().getSupportFragmentManager().getFragments().get(0).getView() );
        }
        catch(Exception ex)
        {
            // Failures are swallowed and only logged when debug is enabled.
            if( DateUtils.getDebugEnabled() )
            {
                Log.i("Pinned Fragment", "Error at Filter");
            }
        }
    }

    /**
     * Refreshes the filter display again once the edit has been applied.
     */
    public void afterTextChanged( Editable s )
    {
        // This method has no try block, so when no fragment is registered, get(0) throws out of
        // the watcher to whoever changed the text.
        Fragment firstFragment = owner.getActivity().getSupportFragmentManager().getFragments().get(0);
        View fragmentView = firstFragment.getView();
        owner.updateFilterDisplay( fragmentView );
    }
}
