/*
 * Click handler that toggles whether the message activity shows its details section.
 */
package com.gardetix.pintext;

import android.view.View;

class ViewMessageToggleClickListener implements View.OnClickListener
{
    final ViewMessageActivity activity;

    ViewMessageToggleClickListener( ViewMessageActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        // The flag is flipped first so showDetails gets the new state; false becomes true and the
        // details are shown.
        activity.detailsVisible = !activity.detailsVisible;
        activity.showDetails( activity.detailsVisible );
    }
}
