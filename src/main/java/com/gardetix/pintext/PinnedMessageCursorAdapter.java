/*
 * Binds pinned messages to list rows. The SimpleCursorAdapter base first fills each row's views
 * from cursor columns. getView then reformats the date and follow-up date, shows or hides the tag
 * and pin icons, and ties the row checkbox to owner.selectedMessages. Each checkbox click is
 * handled by a new MessageCheckClickListener, which gets this adapter, the row position and the
 * message id, so selection changes flow back to the owner through that listener.
 */
package com.gardetix.pintext;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.PinStatus;

/**
 * Cursor adapter for pinned message rows. It rewrites raw bound column text in place and keeps row
 * checkboxes in step with the owner's selection.
 */
class PinnedMessageCursorAdapter extends SimpleCursorAdapter
{
    final PinnedMessagesFragment owner;

    public int resultCount = 0;
    public String filterText = "";

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public PinnedMessageCursorAdapter
            (
                    PinnedMessagesFragment owner,
                    Context context,
                    int layout,
                    Cursor c,
                    String[] from,
                    int[] to,
                    int flags
            )
    {
        // The from and to arrays decide which columns fill which views. getView depends on the
        // date, follow-up date, tag and PIN text views holding raw column values after this
        // binding.
        super( context, layout, c, from, to, flags );

        this.owner = owner;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public View getView( int position, View convertView, ViewGroup parent )
    {
        // Stays null if the base getView throws, and in that case null is returned.
        View v = null;

        try
        {
            // The base class binds raw column values into the row first. The lines below read
            // those raw strings back and replace them.
            v = super.getView( position, convertView, parent );

            CheckBox chkmsg = (CheckBox)v.findViewById( R.id.item_message_checkBox );
            Cursor cur = (Cursor)this.getItem( position );
            // getColumnIndexOrThrow throws IllegalArgumentException when there is no _id column.
            // The catch absorbs it before the checkbox is touched.
            String messageId = cur.getString( cur.getColumnIndexOrThrow( "_id" ) );

            // Checkbox state comes from the values of selectedMessages, so checks survive
            // scrolling and view recycling. It is bound first, so a row whose later columns fail
            // to parse never keeps a previous row's state.
            if( this.owner.selectedMessages.containsValue( messageId ) )
            {
                chkmsg.setChecked( true );
            }
            else
            {
                chkmsg.setChecked( false );
            }

            // A fresh listener on each bind captures this row's current position and id.
            chkmsg.setOnClickListener( new MessageCheckClickListener( this, chkmsg, position, messageId ) );

            TextView tdate = (TextView)v.findViewById(R.id.item_message_textView_date);
            // The date column arrives as a number string. It is parsed as a long and shown with
            // its weekday.
            tdate.setText(DateUtils.formatDateTimeWithDay(Long.parseLong(tdate.getText().toString()), false, true));

            TextView txtvwfudate = (TextView)v.findViewById(R.id.item_message_textView_fudate);
            ImageView imgvwfudt = (ImageView)v.findViewById(R.id.item_message_imageViewfudate);
            String currentDateStringFU = txtvwfudate.getText().toString();
            // A follow-up date needs at least eight characters (yyyyMMdd). Anything shorter hides
            // the icon and clears text and tag, so a recycled row keeps nothing.
            if( currentDateStringFU != null && currentDateStringFU.length() >= 8 )
            {
                imgvwfudt.setVisibility(View.VISIBLE);

                // The raw date goes into the tag before the text is overwritten, because the
                // colour lookup needs the raw form.
                txtvwfudate.setTag(txtvwfudate.getText().toString());
                txtvwfudate.setText(DateUtils.formatDateWithDay(txtvwfudate.getText().toString(), false, true, owner.getContext()));

                // The raw yyyyMMdd value from the tag is passed in. DateUtilsTest expects -1 for a
                // short or non-numeric date, and the check below treats that as no colour.
                int dtColor = DateUtils.getDateColor(txtvwfudate.getTag().toString());
                // A colour of 0 or less means none, and the existing colours are left unchanged.
                if( dtColor > 0 )
                {
                    // dtColor is a colour resource id such as R.color.fu_today, not an ARGB value,
                    // which is why it goes through getResources().getColor.
                    imgvwfudt.setColorFilter(owner.getResources().getColor(dtColor));
                    txtvwfudate.setTextColor(owner.getResources().getColor(dtColor));
                }
            }
            else
            {
                imgvwfudt.setVisibility(View.GONE);
                txtvwfudate.setText("");
                txtvwfudate.setTag("");
            }

            TextView txtvwtag = (TextView)v.findViewById( R.id.item_message_TextViewTag );
            // A row without a tag hides the view with GONE, so the empty tag takes no space in the
            // row layout.
            if( txtvwtag == null || txtvwtag.getText().length() == 0 )
            {
                txtvwtag.setVisibility(View.GONE);
            }
            else
            {
                txtvwtag.setVisibility( View.VISIBLE );
            }

            TextView txtpin = (TextView)v.findViewById(R.id.item_message_PIN);

            ImageView imgSinglePin = (ImageView)v.findViewById(R.id.item_message_imageViewsinglepin);
            ImageView imgDoublePin = (ImageView)v.findViewById(R.id.item_message_imageViewdoublepin);
            // Both pin icons are hidden first, so a recycled row never shows a leftover icon.
            imgSinglePin.setVisibility( View.GONE );
            imgDoublePin.setVisibility( View.GONE );

            // The PIN column is compared with the PinStatus codes. A value that matches neither
            // code leaves both icons hidden, and text that is not a number makes parseInt throw
            // into the catch.
            if( Integer.parseInt( txtpin.getText().toString() ) == PinStatus.DOUBLEPINNED.getCode() )
            {
                imgDoublePin.setVisibility(View.VISIBLE);
            }
            if( Integer.parseInt( txtpin.getText().toString() ) == PinStatus.PINNED.getCode() )
            {
                imgSinglePin.setVisibility( View.VISIBLE );
            }
        }
        catch(Exception ex )
        {
            // The row keeps what was bound before the failure, so the list can still lay it out.
            if( DateUtils.getDebugEnabled() )
            {
                Log.d("", "Error@: " );
            }
        }

        return(v);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
}
