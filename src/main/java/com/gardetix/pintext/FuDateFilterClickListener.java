/*
 * Handles a choice in the follow-up date filter dialog by switching the owning fragment into
 * filtered mode. It looks up the filter widgets in the owner's fragment view and shows only the
 * cancel button. It records the chosen index in the owner's filter state and labels the filter
 * with matching text and colour. Last, it reloads the owner's cursor so the list reflects the new
 * filter.
 */
package com.gardetix.pintext;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class FuDateFilterClickListener implements DialogInterface.OnClickListener
{
    final FuDateFilterDialogFragment fragment;

    FuDateFilterClickListener( FuDateFilterDialogFragment fragment )
    {
        this.fragment = fragment;
    }

    public void onClick( DialogInterface dialog, int which )
    {
        // Widgets are found in the owner's fragmentView each time, so that view must already be
        // inflated when an item is picked.
        TextView filterinfo = (TextView)fragment.owner.fragmentView.findViewById( R.id.fragmentmesssage_filter_info );
        ImageButton imgbtdate = (ImageButton)fragment.owner.fragmentView.findViewById( R.id.fragmentmesssage_imageView_datefilter );
        ImageButton imgbttext = (ImageButton)fragment.owner.fragmentView.findViewById( R.id.fragmentmesssage_imageView_textfilter );
        ImageButton imgbtcancel = (ImageButton)fragment.owner.fragmentView.findViewById( R.id.fragmentmesssage_imageView_cancelfilter );

        // Hiding the date and text buttons while showing cancel leaves cancel as the only way out
        // of filtered mode.
        imgbtcancel.setVisibility( View.VISIBLE );
        imgbtdate.setVisibility( View.GONE );
        imgbttext.setVisibility( View.GONE );

        // The all-items flag is cleared and the chosen index is stored before the refresh below,
        // which reads this state.
        fragment.owner.filterState.setAllItems( Boolean.valueOf(false) );
        fragment.owner.filterState.setPosition( which );

        if( filterinfo != null )
        {
            filterinfo.setVisibility( View.VISIBLE );

            // The index matches the order of R.array.message_duedate; picking the third entry
            // gives 2, which shows "F/U: Today" in the today colour.
            switch( which )
            {
                case 0:
                    filterinfo.setText( "F/U: Older" );
                    filterinfo.setTextColor( fragment.getResources().getColor( R.color.fu_past ) );
                    break;

                case 1:
                    filterinfo.setText( "F/U: Yesterday" );
                    filterinfo.setTextColor( fragment.getResources().getColor( R.color.fu_yesterday ) );
                    break;

                case 2:
                    filterinfo.setText( "F/U: Today" );
                    filterinfo.setTextColor( fragment.getResources().getColor( R.color.fu_today ) );
                    break;

                case 3:
                    filterinfo.setText( "F/U: Tomorrow" );
                    filterinfo.setTextColor( fragment.getResources().getColor( R.color.fu_tomorrow ) );
                    break;

                case 4:
                    filterinfo.setText( "F/U: Upcoming" );
                    filterinfo.setTextColor( fragment.getResources().getColor( R.color.fu_future ) );
                    break;

                case 5:
                    filterinfo.setText( "No F/U date Set" );
                    filterinfo.setTextColor( fragment.getResources().getColor( R.color.colorPrimary ) );
                    break;

                // An index above 5 leaves the label visible with its previous text and colour.
                default:
                    break;
            }
        }

        // Runs after the filter state is set, so the reload uses the new position.
        fragment.owner.refreshCursor();
    }
}
