package com.gardetix.pintext;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener
{
    final PinnedMessagesFragment owner;

    ShowDialogClickListener( PinnedMessagesFragment owner )
    {
        this.owner = owner;
    }
    
    public void onClick (View v)
    {
        try
        {
            // Shows the owner's F/U date filter dialog. Any exception is silently ignored.
            owner.fuDateFilterDialog.show( owner.getActivity().getFragmentManager(), "" );
        }
        catch(Exception ex)
        {
        }
    }
}
