/*
 * Settings entry that, when tapped, shows a confirmation alert in place of the built-in preference
 * dialog. Its Delete button goes to DeleteConfirmListener, which erases all locally stored data.
 * Cancel goes to DeleteCancelListener. Both listeners receive this preference so they can reach
 * its context.
 */
package com.gardetix.pintext.common;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;

public class PreferenceDialogDeleteAll extends DialogPreference{
    public PreferenceDialogDeleteAll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * There is no super call, so the built-in dialog never opens. Any failure while building or
     * showing the alert is swallowed and logged only when debugging is on.
     */
    @Override
    protected void onClick (){

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("Confirm Delete");
            builder.setMessage("This action will delete all your data stored locally, do you want to continue?");
            // Back press or an outside touch dismisses the alert without deleting anything.
            builder.setCancelable(true);
            builder.setPositiveButton("Delete",new DeleteConfirmListener(this));
            builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }catch( Exception e ){
            if (DateUtils.getDebugEnabled()) {
                Log.d("@CO#100", "Error@: PreferenceDialogDeleteAll");
            }
        }
    }
}
