package com.gardetix.pintext;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.data.SmsDatabaseHelper;

/**
 * Binds SMS rows from a cursor with _id, date, address and body columns, marking rows already
 * stored and restoring checkbox state.
 */
class ImportSmsCursorAdapter extends CursorAdapter {

    final ImportSMSActivity activity;

    ImportSmsCursorAdapter(ImportSMSActivity a, Context ctx, Cursor cur, boolean autoRequery){
        super(ctx, cur, autoRequery);
        this.activity = a;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {

        TextView smsDate = null;
        TextView smsSender = null;
        TextView smsBody = null;
        CheckBox checkbox = null;
        // A database helper is opened for each bound row and closed in the finally below.
        SmsDatabaseHelper db = new SmsDatabaseHelper(context);

        // All binding sits in one try, so a failure leaves that row partly bound and the list
        // carries on; its checkbox is bound first, so it never keeps a previous row's state.
        try {

            smsDate = (TextView) view.findViewById(R.id.importsms_child_textView_date);
            smsSender = (TextView) view.findViewById(R.id.importsms_child_textView_address);
            smsBody = (TextView) view.findViewById(R.id.importsms_child_textView_body);
            checkbox = (CheckBox) view.findViewById(R.id.importsms_child_checkBox);


        String refid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

        // Checkbox state comes from the activity's selection, not the view, because list rows are
        // reused while scrolling.
        if (activity.selectedItems.containsValue(refid)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

            // The position is captured now because the cursor moves to other rows after this bind.
            final int position = cursor.getPosition();

            // A fresh listener replaces the old one on every bind, so a reused view never keeps a
            // previous row's id.
            checkbox.setOnClickListener(new ImportSmsCheckListener(this, checkbox, position, refid));

        ImageView importedImage = (ImageView)view.findViewById(R.id.importsms_child_imageViewalreadyindb);
        // A row whose _id already appears as a ref id in the local database shows the imported
        // marker.
        if(db.countByRefId(refid)>0){
            importedImage.setVisibility(View.VISIBLE);
        }else {
            importedImage.setVisibility(View.GONE);
        }

        String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        String address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));

        // Check for a contact name and replace number as their name if one is found
        Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
        // The filter URI takes the encoded address; the returned cursor is assumed to be non-null.
        Cursor contactCursor = context.getContentResolver().query(personUri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, "number=?", new String[]{address}, null);
        // With several matching contacts, the first one's display name replaces the number.
        if (contactCursor.getCount() > 0) {
            contactCursor.moveToFirst();
            String contactName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            address = contactName;
        }
        contactCursor.close();

        smsBody.setText(body);
        smsSender.setText(String.valueOf(address));

        // The date column must hold a number; otherwise parseLong throws and the date text is left
        // as it was.
        smsDate.setText(DateUtils.formatDateTimeWithDay(Long.parseLong(date), false, true));

        } catch (Exception ex){
            // Errors for a single row are ignored
        } finally {
            db.close();
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the row layout for one SMS
        final View rowView = inflater.inflate (R.layout.child_importsms_sms, parent, false);
        return rowView;
    }
}
