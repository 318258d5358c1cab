/*
 * Produces the cursor for the adapter's filter. Selection is cleared first, then the host's shared
 * filter state picks either a text search or a date-bucket query; the count is stored back, the
 * context info on the second fragment's view is updated, and the adapter's resultCount and
 * filterText are set.
 */
package com.gardetix.pintext;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FilterQueryProvider;

import com.gardetix.pintext.data.SmsDatabaseHelper;

class MessageFilterQueryProvider implements FilterQueryProvider {
    private final NonPinnedFragment host;
    private final View view;
    private final SmsDatabaseHelper dataSource;

    MessageFilterQueryProvider(NonPinnedFragment host, View view, SmsDatabaseHelper dataSource) {
        this.host = host;
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // Selection is cleared because list positions in the old cursor no longer match the new
        // result.
        this.host.clearSelection(view);
        Cursor cursor;
        if (this.host.filterState.getAllItems()) {
            cursor = this.dataSource.searchOthers(this.host.filterState.getFilter());
        } else {
            cursor = this.dataSource.queryOthersByDateBucket(this.host.filterState.getPosition());
        }

        this.host.filterState.setItemCount(cursor.getCount());
        Fragment pageFragment = this.host.getActivity().getSupportFragmentManager().getFragments().get(1);
        View pageView = pageFragment.getView();
        this.host.updateContextInfo(pageView);
        this.host.cursorAdapter.resultCount = cursor.getCount();
        this.host.cursorAdapter.filterText = constraint.toString();
        return cursor;
    }
}
