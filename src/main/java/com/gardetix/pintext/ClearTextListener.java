/*
 * Click handler that empties the EditText it was built with whenever the view it is attached to is
 * clicked.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener
{
    final PinnedMessagesFragment owner;
    final EditText editText;

    ClearTextListener( PinnedMessagesFragment owner, EditText editText )
    {
        this.owner = owner;
        this.editText = editText;
    }

    public void onClick (View v)
    {
        // Only the text is cleared; the field's visibility and focus stay as they were.
        editText.setText("");
    }
}
