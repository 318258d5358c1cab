/*
 * On click, asks SmsDatabaseHelper for the first double-pinned message id and, only when it is
 * positive, opens ViewMessageActivity with it.
 */
package com.gardetix.pintext;

import android.content.Intent;
import android.view.View;

import com.gardetix.pintext.data.SmsDatabaseHelper;

class MessageClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MessageClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        SmsDatabaseHelper db = new SmsDatabaseHelper( activity );
        int messageId = db.getFirstDoublePinnedId();
        if (messageId > 0)
        {
            Intent intent = new Intent(activity, ViewMessageActivity.class);
            // The id travels as a String under MESSAGE_ID, so it must be read back with a string
            // getter.
            intent.putExtra("MESSAGE_ID", Integer.toString(messageId));
            activity.startActivity(intent);
        }
    }
}
