/*
 * Imports the SMS rows the user selected into the app's own database on a background thread,
 * tagging each with the popup's date, tag and pin choices. onPreExecute runs first on the UI
 * thread, copying those choices into fields and showing a cancellable progress dialog.
 * doInBackground then hands off to importMessages, progress values pass through onProgressUpdate
 * to updateProgress, and onPostExecute hands the outcome to showResult. Two activity flags are
 * shared: visible, set here and cleared by the dialog's cancel and dismiss listeners, stops the
 * loop, and importIncomplete, written by the loop, tells showResult the run was interrupted.
 */
package com.gardetix.pintext;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.data.SmsMessage;

import java.util.Set;

class ImportSmsTask extends AsyncTask
{
    /**
     * Supplies the selection, adapter and popup view, and holds the flags shared with the dialog
     * listeners.
     */
    final ImportSMSActivity activity;
    /**
     * Tallies are written by importMessages on the background thread and read by showResult only
     * after the task finishes.
     */
    int addedCount = 0;
    int skippedCount = 0;
    int failedCount = 0;
    /**
     * Stays empty unless onPreExecute finds the date view's text longer than eight characters.
     */
    String dateFilter = "";
    TextView dateView;
    PinStatus pinType;
    String tagText;
    EditText tagEdit;
    CheckBox overwriteCheck;
    /**
     * True when the overwrite box is unchecked; the same value is passed to insertMessage for
     * every message.
     */
    Boolean skipDuplicates;
    RadioGroup pinGroup;
    int progress = 0;
    /**
     * Created and shown in onPreExecute, updated through updateProgress and dismissed in
     * showResult.
     */
    ProgressDialog progressDialog;

    ImportSmsTask(ImportSMSActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Each selected adapter position becomes one SmsMessage. An insertMessage result of 0 counts
     * as added, 1 as skipped, and anything else as failed. The return value is null, or "Get Failed"
     * when the loop throws, for showResult to show on the UI thread.
     */
    protected String importMessages( String... params )
    {
        try
        {
            // Reset so that a value left from an earlier run cannot mark this one as interrupted.
            activity.importIncomplete = false;
            int count = 0;
            for (int position : (Set<Integer>) activity.selectedItems.keySet())
            {
                count++;
                // The item is read as a Cursor on the selected row, so the column reads below take
                // that message's values.
                Cursor cursor = (Cursor)activity.adapter.getItem(position);
                SmsMessage smsMsg = new SmsMessage();
                smsMsg.setSourceId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                smsMsg.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                String address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                // The address is URL-encoded into the PhoneLookup filter URI, and the query also
                // requires NUMBER to equal the raw address.
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
                Cursor cursorNames = activity.getBaseContext().getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, ContactsContract.PhoneLookup.NUMBER + "=?", new String[] { address }, null);

                // With a match, the first contact's display name replaces the raw address; with
                // none, the address itself is stored as the contact name.
                if (cursorNames.getCount() > 0)
                {
                    cursorNames.moveToFirst();
                    address = cursorNames.getString(cursorNames.getColumnIndex( ContactsContract.PhoneLookup.DISPLAY_NAME ));
                }
                cursorNames.close();

                smsMsg.setContactName(address);
                smsMsg.setBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
                smsMsg.setDateTag(dateFilter);
                smsMsg.setTag(tagText);
                smsMsg.setPinState( pinType.getCode() );
                SmsDatabaseHelper db = new SmsDatabaseHelper( activity.getBaseContext() );
                // A fresh helper is built for each message, and its insert result picks the tally;
                // for example, results 0, 1, 0 for three messages give added 2, skipped 1, failed
                // 0.
                switch ( db.insertMessage( smsMsg, true, skipDuplicates))
                {
                    case 0:
                        addedCount++;
                        break;

                    case 1:
                        skippedCount++;
                        break;

                    default:
                        failedCount++;
                        break;
                }


                // Progress reports the adapter position plus one rather than the running count, so
                // selecting positions 7 and 2 publishes 8 and 3 in whatever order the key set
                // yields them.
                String value = Integer.toString( position + 1 );
                publishProgress(new String[] { value });
                // importIncomplete means more items were expected after this one. If the loop
                // stops early, showResult reports that as "Interrupted".
                if ( count < activity.selectedItems.size())
                {
                    activity.importIncomplete = true;
                    if (DateUtils.getDebugEnabled()) Log.i( "@px" + Integer.toString( position ), Integer.toString( activity.selectedItems.size() - 1));
                }
                else
                {
                    activity.importIncomplete = false;
                    if (DateUtils.getDebugEnabled()) Log.i( "@py" + Integer.toString( position ), Integer.toString( activity.selectedItems.size() - 1));
                }

                // The last iteration by count always clears importIncomplete, so a full run
                // counts as completed whatever the positions were.
                if ( count == activity.selectedItems.size())
                {
                    activity.importIncomplete = false;
                    if (DateUtils.getDebugEnabled()) Log.i( "@py2" + Integer.toString( count ), Integer.toString( activity.selectedItems.size()));
                }

                // The check runs after the insert, so the message just handled is kept. With three
                // items selected and CANCEL pressed during the second, count 2 is below 3, so the
                // flag stays true and the loop ends.
                if (!activity.visible // Progress screen must be displaying
                   )
                    break;
            }
        }
        catch(Exception e)
        {
            // Any exception ends the whole run; messages already inserted stay in the database and
            // the tallies are not shown.
            if (DateUtils.getDebugEnabled()) Log.e( "Error: ", e.getMessage());
            return "Get Failed";
        }

        return null;
    }

    // Shows the result of the import once the task has finished.
    protected void showResult(String message)
    {
        try
        {
            // Dismissing also fires ImportDismissListener, which clears visible after the loop has
            // already ended.
            progressDialog.dismiss();
            // A non-null message takes precedence over both the interrupted flag and the tallies.
            if (message != null) // failed
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            else if (activity.importIncomplete ) // interrupted
            {
                if ( (DateUtils.getDebugEnabled()) ) Log.e( "@pz ", "asyncint");
                Toast.makeText(activity, "Interrupted", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Only a run with nothing skipped or failed shows Done.
                if (( skippedCount + failedCount ) == 0 )
                {
                    Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                else
                {
                    // For example, added 2, skipped 1, failed 0 shows "Added: 2 Skipped: 1" and
                    // closes the activity, while added 0 leaves it open.
                    String s = "Added: " + Integer.toString(addedCount) +
                            " Skipped: " + Integer.toString(skippedCount);
                    if ( failedCount > 0 )
                        s = s + " Failed: " + Integer.toString( failedCount );
                    Toast.makeText( activity, s, Toast.LENGTH_SHORT).show();
                    if (addedCount > 0)
                        activity.finish();
                }
            }
        }
        catch(Exception e)
        {
            if (DateUtils.getDebugEnabled()) Log.d( "", "Error@: ");
        }
    }

    protected void updateProgress( String... params )
    {
        // The value arrives from publishProgress as a decimal string and is parsed back to an int.
        progressDialog.setProgress(Integer.parseInt(params[0]));
    }

    // These are the implementations of the protected methods from
    // the AsyncTask class.  They must have these signatures, though
    // the types can be anything derived from Object.

    @Override
    protected Object doInBackground(Object[] params )
    {
        return importMessages( (String[] ) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // A null result covers both a full run and one stopped from the dialog; showResult tells
        // them apart by importIncomplete.
        showResult((String)result);
    }

    @Override
    protected void onPreExecute()
    {
        try
        {
            super.onPreExecute();
            // Set before the background loop starts, because importMessages stops as soon as it
            // reads false.
            activity.visible = true;

            // Read parameters from popup screen.
            dateView = (TextView) activity.popupView.findViewById(R.id.popupfs_fudate);
            // The filter value comes from the view's tag, not its displayed text; null or shorter
            // text leaves the filter empty.
            if ((dateView.getText() != null) && (dateView.getText().toString().length() > 8))
                dateFilter = dateView.getTag().toString();
            tagEdit = (EditText) activity.popupView.findViewById(R.id.popupfs_newtag);
            overwriteCheck = (CheckBox)activity.popupView.findViewById(R.id.popupfs_overwriteduplicate);
            tagText = tagEdit.getText().toString();
            // A checked overwrite box means duplicates are not skipped.
            skipDuplicates = !overwriteCheck.isChecked();
            pinGroup = (RadioGroup) activity.popupView.findViewById(R.id.popupfs_radiogroup_pin);
            // The double-pin and pin buttons map to their statuses; any other button or no
            // selection imports as IMPORTED.
            if ( pinGroup.getCheckedRadioButtonId() == R.id.popupfs_radioButton_doublepin )
                pinType = PinStatus.DOUBLEPINNED;
            else if ( pinGroup.getCheckedRadioButtonId() == R.id.popupfs_radioButton_pin )
                pinType = PinStatus.PINNED;
            else
                pinType = PinStatus.IMPORTED;

            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Getting...");
            progressDialog.setProgressStyle(ProgressDialog .STYLE_SPINNER );
            progressDialog.setIndeterminate( true );
            progressDialog.setProgress(0);
            // Both CANCEL here and the dismiss listener below clear visible, which halts the loop
            // after its current message.
            progressDialog.setButton( DialogInterface.BUTTON_NEGATIVE, "CANCEL", new ImportCancelListener( this ));

            progressDialog.setOnDismissListener( new ImportDismissListener( this ));
            progressDialog.show();
        }
        catch(Exception e)
        {
            if (DateUtils.getDebugEnabled()) Log.d("", "Error@: ");
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values)
    {
        // publishProgress was given the String[] itself as its varargs array, so this cast back to
        // String[] succeeds.
        updateProgress((String[]) values);
    }

}
