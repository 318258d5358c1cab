/*
 * Empties an EditText's text and its tag on click, so a field that keeps its value in the tag,
 * like the pin popup's date field, reads as unset.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.EditText;

class ClearFieldClickListener implements View.OnClickListener {
        final EditText targetField;
        final PinnedMessagesFragment fragment;

        ClearFieldClickListener(PinnedMessagesFragment fragment, EditText targetField) {
            this.fragment = fragment;
            this.targetField = targetField;
        }

        @Override
        public void onClick(View v) {
            targetField.setText("");
            targetField.setTag("");
        }
    }
