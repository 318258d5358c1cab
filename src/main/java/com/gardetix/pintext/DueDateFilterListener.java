/*
 * Applies the follow-up date filter picked in DueDateFilterDialogFragment. It swaps the filter bar
 * to its active state, keeping only the cancel button, records a date bucket in the host's shared
 * filter state, labels and colors the info text to match the choice, and refreshes the list.
 * CancelFilterClickListener undoes these steps.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class DueDateFilterListener implements DialogInterface.OnClickListener {
    private final DueDateFilterDialogFragment fragment;
    DueDateFilterListener(DueDateFilterDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView txtFilterInfo = (TextView) this.fragment.host.fragmentView.findViewById(R.id.fragmentmesssage_filter_info);
        ImageButton imgbtDateFilter = (ImageButton) this.fragment.host.fragmentView.findViewById(R.id.fragmentmesssage_imageView_datefilter);
        ImageButton imgbtTextFilter = (ImageButton) this.fragment.host.fragmentView.findViewById(R.id.fragmentmesssage_imageView_textfilter);
        ImageButton imgbtCancelFilter = (ImageButton) this.fragment.host.fragmentView.findViewById(R.id.fragmentmesssage_imageView_cancelfilter);

        imgbtCancelFilter.setVisibility(View.VISIBLE);
        imgbtDateFilter.setVisibility(View.GONE);
        imgbtTextFilter.setVisibility(View.GONE);

        // Turning allItems off makes MessageFilterQueryProvider query by date bucket instead of
        // text, using this position; for example, picking the third entry stores 2, which is
        // labeled "F/U: Today" below.
        this.fragment.host.filterState.setAllItems(false);
        this.fragment.host.filterState.setPosition(which);

        // If the info view is missing, the filter still applies and only the label is skipped.
        if (txtFilterInfo != null) {
            txtFilterInfo.setVisibility(View.VISIBLE);

            // Indexes 0 to 5 match the labels below; any other index leaves the label visible but
            // its text and color unchanged.
            switch (which) {
                case 0:
                    txtFilterInfo.setText("F/U: Older");
                    txtFilterInfo.setTextColor(fragment.getResources().getColor(R.color.fu_past));
                    break;
                case 1:
                    txtFilterInfo.setText("F/U: Yesterday");
                    txtFilterInfo.setTextColor(fragment.getResources().getColor(R.color.fu_yesterday));
                    break;
                case 2:
                    txtFilterInfo.setText("F/U: Today");
                    txtFilterInfo.setTextColor(fragment.getResources().getColor(R.color.fu_today));
                    break;
                case 3:
                    txtFilterInfo.setText("F/U: Tomorrow");
                    txtFilterInfo.setTextColor(fragment.getResources().getColor(R.color.fu_tomorrow));
                    break;
                case 4:
                    txtFilterInfo.setText("F/U: Upcoming");
                    txtFilterInfo.setTextColor(fragment.getResources().getColor(R.color.fu_future));
                    break;
                case 5:
                    txtFilterInfo.setText("No F/U date Set");
                    txtFilterInfo.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
            }
        }

        // Runs last so the refresh sees the updated filter state.
        this.fragment.host.refreshCursor();
    }
}
