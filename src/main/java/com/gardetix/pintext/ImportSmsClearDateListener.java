/*
 * On click, empties the date text view found inside the import activity's popup view.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.TextView;

class ImportSmsClearDateListener implements View.OnClickListener {

    final ImportSMSActivity activity;

    ImportSmsClearDateListener(ImportSMSActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        // Clear the popup's date field and its yyyyMMdd tag
        TextView text = (TextView)activity.popupView.findViewById(R.id.popup_fudate);
        text.setText("");
        // Emptying the tag too means any code that reads the tag gets no date, not the last one
        // picked.
        text.setTag("");
    }
}
