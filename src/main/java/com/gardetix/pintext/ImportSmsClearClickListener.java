/*
 * Click handler for the SMS import screen that empties the EditText it was given when the attached
 * view is clicked.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.EditText;

class ImportSmsClearClickListener implements View.OnClickListener
{
    final ImportSMSActivity activity;
    final EditText editText;

    ImportSmsClearClickListener( ImportSMSActivity activity, EditText editText )
    {
        this.activity = activity;
        this.editText = editText;
    }

    public void onClick (View v)
    {
        // Only the text changes; the field stays visible and keeps its focus state.
        editText.setText("");
    }
}
