/*
 * Uses the pinned-messages fragment only for its activity, which serves as the toast's context, so
 * the fragment must still be attached when the icon is tapped.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.Toast;

/**
 * Tapping the popup's navigation icon only shows a toast; it does not close the popup.
 */
class PinnedNavigationClickListener implements View.OnClickListener {
        final PinnedMessagesFragment fragment;

        PinnedNavigationClickListener(PinnedMessagesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(fragment.getActivity(), "Toolbar Navigational", Toast.LENGTH_SHORT).show();
        }
    }
