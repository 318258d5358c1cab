/*
 * Long-press handler for message text that reveals the copy menu item and marks the text with the
 * selected colour.
 */
package com.gardetix.pintext;

import android.view.View;
import android.widget.TextView;

class TextLongClickListener implements View.OnLongClickListener
{
    final ViewMessageActivity activity;
    final TextView view;

    TextLongClickListener( ViewMessageActivity activity, TextView view )
    {
        this.activity = activity;
        this.view = view;
    }
    
    public boolean onLongClick(View v)
    {
        try
        {
            // If the options menu has not been built yet, the null lookup throws and the catch
            // below ignores it.
            activity.optionsMenu.findItem(R.id.action_copy).setVisible(true);
            view.setBackgroundColor(activity.getResources().getColor(R.color.colorSelected));
        }
        catch(Exception ex)
        {
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
