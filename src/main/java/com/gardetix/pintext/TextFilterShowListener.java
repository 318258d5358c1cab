/*
 * Opens text search in the host fragment's filter bar; CancelFilterClickListener reverses it by
 * hiding the field and cancel button and bringing the date and text buttons back. It only changes
 * visibility and focus, leaving the filter state and the list as they are.
 */
package com.gardetix.pintext;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;

/**
 * Switches the filter bar to text entry: the field and cancel button are shown, while the date and
 * text buttons and the info label are hidden.
 */
class TextFilterShowListener implements View.OnClickListener {
    private final NonPinnedFragment host;
    private final EditText filterEditText;
    private final ImageButton cancelButton;
    private final ImageButton dateButton;
    private final ImageButton textButton;
    private final TextView infoView;

    TextFilterShowListener(NonPinnedFragment host, EditText editText, ImageButton cancelButton, ImageButton dateButton, ImageButton textButton, TextView infoView){
        this.host = host;
        this.filterEditText = editText;
        this.cancelButton = cancelButton;
        this.dateButton = dateButton;
        this.textButton = textButton;
        this.infoView = infoView;
    }

    @Override
    public void onClick(View v) {

        try {
            filterEditText.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            // Focus is requested only after the field is made visible, since a view that is gone
            // cannot take focus.
            this.filterEditText.requestFocus();

            this.dateButton.setVisibility(View.GONE);
            this.textButton.setVisibility(View.GONE);
            this.infoView.setVisibility(View.GONE);

        } catch (Exception e) {
            // Errors are swallowed and logged only when debug logging is on.
            if (DateUtils.getDebugEnabled())
                Log.i("imgbttextfilter", "setOnClickListener-Error");
        }
    }
}
