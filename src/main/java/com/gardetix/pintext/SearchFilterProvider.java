package com.gardetix.pintext;

import android.database.Cursor;
import android.view.View;
import android.widget.FilterQueryProvider;

import com.gardetix.pintext.data.SmsDatabaseHelper;

/**
 * Supplies the adapter's filtered cursor. The query itself comes from the fragment's filterState,
 * not from the constraint.
 */
class SearchFilterProvider implements FilterQueryProvider {
        final View rootView;
        final SmsDatabaseHelper messageDatabase;
        final PinnedMessagesFragment fragment;

        SearchFilterProvider(PinnedMessagesFragment fragment, View rootView, SmsDatabaseHelper messageDatabase) {
            this.fragment = fragment;
            this.rootView = rootView;
            this.messageDatabase = messageDatabase;
        }

        /**
         * The constraint is not passed to the database. It is only stored as the adapter's
         * filterText. The selection is cleared first because the row positions are about to
         * change.
         */
        @Override
        public Cursor runQuery(CharSequence constraint) {
            Cursor smsCursor;

            //Reinitialising the input view attributes
            fragment.clearSelection(rootView);

            //Seting up the search
            if (fragment.filterState.getAllItems())
                smsCursor = messageDatabase.searchPinned(fragment.filterState.getFilter());
            else
                smsCursor = messageDatabase.queryPinnedByDateBucket(fragment.filterState.getPosition());
            // Stored before setCurrentContextInfo reads it.
            fragment.filterState.setItemCount(smsCursor.getCount());

            //Set message location info
            fragment.setCurrentContextInfo(fragment.getActivity().getSupportFragmentManager().getFragments().get(0).getView());
            fragment.messageAdapter.resultCount = smsCursor.getCount();
            fragment.messageAdapter.filterText = constraint.toString();
            return smsCursor;
        }
    }
