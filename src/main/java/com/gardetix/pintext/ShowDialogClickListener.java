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
            // Shows the owner's tag dialog with an empty tag. Any exception is silently ignored.
            owner.tagDialogFragment.show( owner.getActivity().getFragmentManager(), "" );
        }
        catch(Exception ex)
        {
        }
    }
}
