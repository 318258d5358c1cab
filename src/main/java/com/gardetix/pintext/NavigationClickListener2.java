package com.gardetix.pintext;

import android.view.View;
import android.widget.Toast;

/**
 * Tapping the popup's navigation icon only shows a toast; it does not close the popup.
 */
class NavigationClickListener2 implements View.OnClickListener {
        final PinnedMessagesFragment fragment;

        NavigationClickListener2(PinnedMessagesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(fragment.getActivity(), "Toolbar Navigational", Toast.LENGTH_SHORT).show();
        }
    }
