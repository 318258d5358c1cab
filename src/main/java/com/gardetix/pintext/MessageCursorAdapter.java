/*
 * List adapter for messages that lets SimpleCursorAdapter bind raw column values into each row,
 * then rewrites them for display. Received and follow-up dates are reformatted, the follow-up date
 * and its icon are colored through DateUtils, pin icons follow the pin code, and the checkbox is
 * synced with the host's selection. MessageFilterQueryProvider fills in resultCount and filterText
 * after each query.
 */
package com.gardetix.pintext;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.PinStatus;

class MessageCursorAdapter extends SimpleCursorAdapter {
    final NonPinnedFragment host;
    public int resultCount = 0;
    public String filterText = "";

    public MessageCursorAdapter(NonPinnedFragment host, Context context, int layout, Cursor c,
                                String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.host = host;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The base call binds the cursor row first, so each TextView below holds raw column text
        // until it is replaced.
        View view = super.getView(position, convertView, parent);

        TextView txtRecDate = (TextView) view.findViewById(R.id.item_message_textView_date);
        // The bound text must parse as a long; a non-numeric value throws here.
        txtRecDate.setText(DateUtils.formatDateTimeWithDay(Long.parseLong(txtRecDate.getText().toString()), false, true));

        TextView txtItemFUDate = (TextView) view.findViewById(R.id.item_message_textView_fudate);
        ImageView imgFUDate = (ImageView) view.findViewById(R.id.item_message_imageViewfudate);

        String sFUDate = txtItemFUDate.getText().toString();
        // Only values of eight or more characters count as a set date; shorter or empty ones hide
        // the icon and clear both text and tag.
        if (sFUDate != null && sFUDate.length() >= 8) {
            imgFUDate.setVisibility(View.VISIBLE);
            // The raw value is kept in the tag before the text is replaced, so getDateColor reads
            // the original rather than the display form.
            txtItemFUDate.setTag(txtItemFUDate.getText().toString());
            txtItemFUDate.setText(DateUtils.formatDateWithDay(txtItemFUDate.getText().toString(), false, true, this.host.getContext()));
            int iRetColor = DateUtils.getDateColor(txtItemFUDate.getTag().toString());
            if (iRetColor > 0) {
                imgFUDate.setColorFilter(this.host.getResources().getColor(iRetColor));
                txtItemFUDate.setTextColor(this.host.getResources().getColor(iRetColor));
            }
        } else {
            imgFUDate.setVisibility(View.GONE);
            txtItemFUDate.setText("");
            txtItemFUDate.setTag("");
        }

        // Tag Info
        TextView txtItemTag = (TextView) view.findViewById(R.id.item_message_TextViewTag);
        if (txtItemTag != null && txtItemTag.length() != 0) {
            txtItemTag.setVisibility(View.VISIBLE);
        } else {
            txtItemTag.setVisibility(View.GONE);
        }

        TextView txtPinned = (TextView) view.findViewById(R.id.item_message_PIN);
        ImageView imgSinglePin = (ImageView) view.findViewById(R.id.item_message_imageViewsinglepin);
        ImageView imgDoublePin = (ImageView) view.findViewById(R.id.item_message_imageViewdoublepin);
        // Both pin icons are hidden first because rows are recycled; otherwise a pin could carry
        // over from an earlier row.
        imgSinglePin.setVisibility(View.GONE);
        imgDoublePin.setVisibility(View.GONE);

        if (Integer.parseInt(txtPinned.getText().toString()) == PinStatus.DOUBLEPINNED.getCode()) {
            imgDoublePin.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(txtPinned.getText().toString()) == PinStatus.PINNED.getCode()) {
            imgSinglePin.setVisibility(View.VISIBLE);
        }

        CheckBox cBox = (CheckBox) view.findViewById(R.id.item_message_checkBox);
        final Cursor cursor=(Cursor)this.getItem(position);
        String messageId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        // selectedItems holds message ids as its values, so the check is by id, not by list
        // position.
        if (this.host.selectedItems.containsValue(messageId)) {
            cBox.setChecked(true);
        } else {
            cBox.setChecked(false);
        }
        // A new listener is set on every bind so it carries this row's current position and id
        // rather than those of a recycled row.
        cBox.setOnClickListener(new CheckBoxClickListener(this, cBox, position, messageId));

        return view;
    }
}
