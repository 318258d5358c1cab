/*
 * Dismisses the popup window passed at construction each time the attached view is clicked.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.PopupWindow;

class ImportSmsPopupDismissListener implements View.OnClickListener {

    final ImportSMSActivity activity;
    final PopupWindow window;

    ImportSmsPopupDismissListener(ImportSMSActivity activity, PopupWindow window){
        this.activity = activity;
        this.window = window;

    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
