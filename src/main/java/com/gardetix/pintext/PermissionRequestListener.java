/*
 * Dialog button handler that asks the system for the listed permissions, converting the raw list
 * to a String array and passing the activity's request code so its result callback can match the
 * reply.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;

import java.util.List;

class PermissionRequestListener implements DialogInterface.OnClickListener {
        final List permissions;
        final ImportSMSActivity activity;

        PermissionRequestListener(ImportSMSActivity act, List perms) {
            activity = act;
            permissions = perms;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.requestPermissions(
                    (String[]) permissions.toArray(new String[permissions.size()]),
                    activity.PERMISSION_REQUEST_CODE);
        }
    }
