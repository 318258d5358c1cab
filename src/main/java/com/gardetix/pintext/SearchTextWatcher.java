/*
 * Drives text search from an edit field. Each change marks the host's shared filter state as all
 * items with the new text, then runs the adapter's filter, whose query provider reads that state;
 * the filter display on the second fragment's view is refreshed both during and after the change.
 */
package com.gardetix.pintext;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.gardetix.pintext.common.DateUtils;

class SearchTextWatcher implements TextWatcher {
    private final NonPinnedFragment host;

    SearchTextWatcher(NonPinnedFragment host) {
        this.host = host;
    }
    @Override
    public void afterTextChanged(Editable arg0) {
        Fragment pageFragment = this.host.getActivity().getSupportFragmentManager().getFragments().get(1);
        View pageView = pageFragment.getView();
        this.host.updateFilterDisplay(pageView);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
                              int count) {

        try {

            // The state must be set before filter(text) runs, since MessageFilterQueryProvider
            // reads allItems and the filter text from it rather than from the constraint.
            this.host.filterState.setAllItems(true);
            this.host.filterState.setFilter(text.toString());
            this.host.cursorAdapter.getFilter().filter(text);
            this.host.cursorAdapter.notifyDataSetChanged();
            Fragment pageFragment = this.host.getActivity().getSupportFragmentManager().getFragments().get(1);
            View pageView = pageFragment.getView();
            this.host.updateFilterDisplay(pageView);

        } catch (Exception e) {
            if (DateUtils.getDebugEnabled())
                Log.i("TabOne Fragment", "Error at Filter");
        }
    }
}
