/*
 * Lets the user browse the device SMS inbox, filter it by a date range and a search text, select
 * rows, and copy the selected messages into the app's own store with a tag, a follow-up date and a
 * pin state. Startup runs once from onStart: on API 23 (M) and later, READ_SMS and READ_CONTACTS
 * are checked first, and loading waits for onRequestPermissionsResult when any must be asked.
 * Loading builds an adapter over an empty query, then filterMessages requeries the inbox with the
 * current range, search and sort and swaps the result in. Selections are kept as list row
 * positions in selectedItems, so every requery clears them, and updateSelectionUi refreshes the
 * counter, floating button, get menu item and select-all box after each change. Range, sort and
 * selection survive recreation through the saved instance state.
 */
package com.gardetix.pintext;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetix.pintext.common.DateRange;
import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.data.SmsMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImportSMSActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it. Each reload closes the previous cursor before replacing
     * it, and onDestroy closes the last one.
     */
    static Cursor cursor;
    /**
     * Content URI of the system SMS inbox; every query here goes through it, so only received
     * messages are listed.
     */
    Uri inboxUri = Uri.parse("content://sms/inbox");
    EditText searchField;
    static EditText popupDateField;

    /**
     * Values for sortMode; filterMessages maps SORT_NAME_ASC to address order and any other value
     * to newest first.
     */
    static int SORT_DATE_DESC = 1;
    static int SORT_NAME_ASC = 2;
    CursorAdapter adapter;

    ListView listView;
    View popupView;
    Menu menu;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles this code
     * itself and hands any other code to the superclass.
     */
    final int PERMISSION_REQUEST_CODE = 124;
    /**
     * Set to 10 in onCreate and reset to 0 by onStart, so the permission check, loading and
     * listener setup run once per activity instance rather than on every start.
     */
    int pendingAction = 0;

    /**
     * Date range for the inbox query; it starts at TODAY and is changed by the range menu items or
     * restored from saved state.
     */
    DateRange viewMode = DateRange.TODAY;
    int sortMode = SORT_DATE_DESC;

    Boolean visible = true;
    Boolean importIncomplete = false;

    /**
     * Maps a list row position to an id string, as put by addSelection. Because the keys are
     * positions, they only stay meaningful for the cursor they were taken from; importSelected
     * reads rows back by these positions.
     */
    HashMap selectedItems = new HashMap<Integer, String>(); //row no


    /**
     * Shows a two-button dialog; only OK runs the given listener, while Cancel just dismisses.
     */
    private void showMessage(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only for a missing
     * permission whose rationale flag is false, which the platform reports when it has not been
     * asked before or the user chose not to be asked again; a granted permission, or a missing one
     * with a rationale pending, returns true.
     */
    @TargetApi(23)
    private boolean addPermissionIfNeeded(List permissionList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the missing permissions, plus a label for each one that returned false above. If
     * any label exists, a message naming them is shown and the request is left to
     * PermissionRequestListener on OK; otherwise the missing permissions are requested at once.
     * With nothing missing, messages load immediately. Example: READ_SMS missing and never asked,
     * with READ_CONTACTS granted, gives the message "You need to grant access to Read SMS".
     */
    @TargetApi(23)
    private void checkPermissions() {
        List<String> permissionsLabels = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        if (!addPermissionIfNeeded(permissions, Manifest.permission.READ_SMS)) {
            permissionsLabels.add("Read SMS");
        }

        if (!addPermissionIfNeeded(permissions, Manifest.permission.READ_CONTACTS)) {
            permissionsLabels.add("Read Contacts");
        }

        if (permissions.size() > 0) {
            if (permissionsLabels.size() > 0) {
                String message = "You need to grant access to " + permissionsLabels.get(0);
                for (int i = 1; i < permissionsLabels.size(); i++) {
                    message = message + ", " + permissionsLabels.get(i);

                }
                showMessage(message, new PermissionRequestListener(this, permissions));
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
            }
        } else {
            loadMessages();
        }

    }

    /**
     * Order matters: reloadCursor creates the adapter that filterMessages swaps its cursor into,
     * and updateContextInfo reads that adapter's count. Any exception stops the chain silently,
     * leaving the list as far as it got.
     */
    private void loadMessages() {
        try {
            reloadCursor();
            filterMessages();
            updateContextInfo();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the full-screen PIN & TAG dialog for the current selection. The keep-old option is
     * always hidden, and double pin is enabled only for a single selection. popupView is pointed
     * at the dialog's decor view, so the lookups below find the dialog's own views.
     */
    final void showActionDialog() {
        try {
            Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Dialog_Presentation);
            dialog.setContentView(R.layout.popupfs_tag);

            popupView = dialog.getWindow().getDecorView();

            TextView messageCountView = (TextView) popupView.findViewById(R.id.popupfs_messagecount);
            TextView messageCountViewLabel = (TextView) popupView.findViewById(R.id.popupfs_text_multiple);
            ImageView messageCountViewImage = (ImageView) popupView.findViewById(R.id.popupfs_imageview_multiple);
            RadioButton keepOldRadioButton = (RadioButton) popupView.findViewById(R.id.popupfs_radioButton_keepold);
            keepOldRadioButton.setVisibility(View.GONE);

            ImageButton clearDateButton = (ImageButton) popupView.findViewById(R.id.popupfs_imagebutton_clearfudate);
            ImageButton clearButton = (ImageButton) popupView.findViewById(R.id.popupfs_imagebutton_cleartag);

            // The multiple-message label and its tinted icon appear only when more than one
            // message is selected.
            messageCountView.setText(Integer.toString(selectedItems.size()));
            if (selectedItems.size() > 1) {
                messageCountViewLabel.setVisibility(View.VISIBLE);
                messageCountViewImage.setVisibility(View.VISIBLE);
                messageCountViewImage.setColorFilter(getResources().getColor(R.color.fu_yesterday));

            } else {
                messageCountViewLabel.setVisibility(View.GONE);
                messageCountViewImage.setVisibility((View.GONE));

            }

            RadioButton doublePinRadioButton = (RadioButton) popupView.findViewById(R.id.popupfs_radioButton_doublepin);
            // With two or more selected, the radio is disabled, and its visibility is left as the
            // layout sets it.
            if (selectedItems.size() == 1) {
                doublePinRadioButton.setVisibility(View.VISIBLE);
                doublePinRadioButton.setEnabled(true);
            } else {
                doublePinRadioButton.setEnabled(false);
            }


            final EditText fuDateText = (EditText) popupView.findViewById(R.id.popupfs_fudate);
            popupDateField = fuDateText;
            final EditText tagText = (EditText) popupView.findViewById(R.id.popupfs_newtag);
            final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.popupfs_toolbar);

            toolbar.setOnMenuItemClickListener(new ImportSmsMenuListener(this, dialog));

            toolbar.inflateMenu(R.menu.menu_popuptag);
            toolbar.setTitle("PIN & TAG");

            toolbar.setNavigationOnClickListener(new ImportSmsToolbarListener(this));
            Calendar cal = Calendar.getInstance();

            ImportSmsEditDateListener date = new ImportSmsEditDateListener(this, cal, fuDateText);

            clearDateButton.setOnClickListener(new ImportSmsClearListener(this, fuDateText));
            clearButton.setOnClickListener(new ImportSmsClearClickListener(this, tagText));
            fuDateText.setOnClickListener(new ImportSmsDatePickerClickListener(this));

            dialog.show();
        } catch (Exception ignored) {
        }


    }

    /**
     * Refreshes every control that depends on the selection size. menu is null until
     * onCreateOptionsMenu runs, so the get item is only updated once the menu exists;
     * onCreateOptionsMenu calls back here to catch up.
     */
    private void updateSelectionUi() {
        try {
            TextView selectionText = (TextView) findViewById(R.id.importsms_filtercount);
            selectionText.setText(Integer.toString(selectedItems.size()));

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.importsms_fab);

            if (menu != null) {
                MenuItem get = menu.findItem(R.id.importsms_get);

                if (selectedItems.size() > 0) {
                    if (get != null) {
                        get.setVisible(true);
                    }
                } else {
                    if (get != null) get.setVisible(false);
                }
            }
            if (selectedItems.size() > 0) {
                fab.setVisibility(View.VISIBLE);

            } else {
                fab.setVisibility(View.INVISIBLE);
            }

            // Select-all shows checked only when the list has rows and every one is selected. For
            // example, 5 rows with 5 selected checks it, while 5 rows with 4 selected, or 0 rows,
            // leaves it clear.
            CheckBox cbSelectAll = (CheckBox) findViewById(R.id.importsms_select);
            cbSelectAll.setChecked(false);
            if (adapter != null) {
                if ((adapter.getCount() > 0) && (adapter.getCount() == selectedItems.size()))
                {
                    cbSelectAll.setChecked(true);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the range name and the adapter's row count, e.g. "Today | 12". The select-all box is
     * disabled first and re-enabled only when there is at least one row, so an empty list cannot
     * be bulk-selected.
     */
    private void updateContextInfo() {
        TextView ctxInfo = (TextView) findViewById(R.id.importsms_contextinfo);
        CheckBox checkbox = (CheckBox) findViewById(R.id.importsms_select);
        checkbox.setEnabled(false);
        if (adapter != null) {
            if (viewMode == DateRange.LASTSEVENDAYS)
                ctxInfo.setText("Last Week | " + Integer.toString(adapter.getCount()));
            else if (viewMode == DateRange.YESTERDAY)
                ctxInfo.setText("Yesterday | " + Integer.toString(adapter.getCount()));
            else if (viewMode == DateRange.TODAY)
                ctxInfo.setText("Today | " + Integer.toString(adapter.getCount()));
            else if (viewMode == DateRange.ALL)
                ctxInfo.setText("All | " + Integer.toString(adapter.getCount()));

            if (adapter.getCount() > 0) checkbox.setEnabled(true);
        }
    }


    /**
     * idx is boxed to an Integer, so this removes the row-position key, matching the Integer keys
     * put by addSelection.
     */
    public void removeSelection(int idx) {
        selectedItems.remove(idx);
        updateSelectionUi();
    }

    public void addSelection(int idx, String id) {
        selectedItems.put(idx, id);
        updateSelectionUi();
    }

    /**
     * Copies each selected inbox row into the app's database using the options found in popupView,
     * then reports the counts. It looks up popup_ ids, such as popup_fudate, which the layout
     * inflated by showPopup provides.
     */
    public void importSelected() {
        try {
            TextView fuDateText = (TextView) popupView.findViewById(R.id.popup_fudate);
            String fuDate;
            // The follow-up date is taken from the field's tag, not its shown text, and only when
            // the text is longer than 8 characters; a shorter or empty text means no date.
            if ((fuDateText.getText() != null) && (fuDateText.getText().toString().length() > 8)) {
                fuDate = fuDateText.getTag().toString();
            } else {
                fuDate = "";
            }
            EditText tagText = (EditText) popupView.findViewById(R.id.popup_newtag);
            CheckBox checkbox = (CheckBox) popupView.findViewById(R.id.popup_overwriteduplicate);
            String tag = tagText.getText().toString();
            // The checkbox asks to overwrite duplicates, so skipping is its inverse.
            Boolean skipDuplicate = !checkbox.isChecked();
            int insertedCount = 0;
            int skippedCount = 0;
            int failedCount = 0;

            Cursor smsCursor;
            SmsMessage smsMessage; // new sms message

            RadioGroup rg = (RadioGroup) popupView.findViewById(R.id.popup_radiogroup_pin);
            // The checked radio picks the pin state; when neither double pin nor pin is checked,
            // the message is stored as IMPORTED.
            PinStatus pinStatus;
            if (rg.getCheckedRadioButtonId() == R.id.popup_radioButton_doublepin) {
                pinStatus = PinStatus.DOUBLEPINNED;
            } else if (rg.getCheckedRadioButtonId() == R.id.popup_radioButton_pin) {
                pinStatus = PinStatus.PINNED;
            } else {
                pinStatus = PinStatus.IMPORTED;
            }

            ProgressBar progressBar = (ProgressBar) popupView.findViewById(R.id.popup_progressBar);
            progressBar.setVisibility(View.VISIBLE);

            progressBar.setMax(selectedItems.size());
            // Keys are row positions, so adapter.getItem returns the adapter's cursor moved to
            // that row. filterMessages clears the selection on every requery, which keeps these
            // positions pointing at the rows the user picked.
            for (int position : (Set<Integer>) selectedItems.keySet()) {
                progressBar.setProgress(position);
                progressBar.setMax(selectedItems.size());

                smsCursor = (Cursor) adapter.getItem(position);

                smsMessage = new SmsMessage();
                smsMessage.setSourceId(smsCursor.getString(smsCursor.getColumnIndexOrThrow("_id")));

                smsMessage.setDate(smsCursor.getString(smsCursor.getColumnIndexOrThrow("date")));

                // show the contact name when the address matches a contact
                String contactName = smsCursor.getString(smsCursor.getColumnIndexOrThrow("address"));

                // When several contacts match, the first row's display name is used; the lookup
                // cursor is closed whether or not a match was found.
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactName));
                Cursor c = getBaseContext().getContentResolver().query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, "number=?", new String[]{contactName}, null);
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    contactName = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                }
                c.close();
                smsMessage.setContactName(contactName);

                smsMessage.setBody(smsCursor.getString(smsCursor.getColumnIndexOrThrow("body")));
                smsMessage.setDateTag(fuDate);
                smsMessage.setTag(tag);
                smsMessage.setPinState(pinStatus.getCode());


                // A new helper is made for each message. insertMessage's result decides the tally:
                // 0 counts as inserted, 1 as skipped, and anything else as failed.
                SmsDatabaseHelper smsDatabaseHelper = new SmsDatabaseHelper(this);
                int insertstatus = smsDatabaseHelper.insertMessage(smsMessage, true, skipDuplicate);

                switch (insertstatus) {
                    case 0:
                        insertedCount++;
                        break;
                    case 1:
                        skippedCount++;
                        break;
                    default:
                        failedCount++;
                        break;
                }
            }
            // Example: 3 selected and all inserted shows "Done" and closes. 2 inserted and 1
            // skipped shows "Added: 2 Skipped: 1" and closes. 0 inserted and 2 skipped shows
            // "Added: 0 Skipped: 2" and keeps the screen open.
            if ((skippedCount + failedCount) == 0) {
                Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String msg = "Added: " + Integer.toString(insertedCount) + " Skipped: " + Integer.toString(skippedCount);
                if (failedCount > 0) {
                    msg = msg + " Failed: " + Integer.toString(failedCount);
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                if (insertedCount > 0) {
                    finish();
                }

            }
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // Any exception ends the import at that point; rows inserted before it are not undone
            // here, and the user only sees "Get Failed".
            if (DateUtils.getDebugEnabled())
                Log.v("Error at Import", e.toString());
            Toast.makeText(this, "Get Failed", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Resets the list to an empty state. It closes the old shared cursor, clears the selection,
     * and binds a new adapter to a query whose condition 1=2 matches no row. The try blocks absorb
     * the null cursor on the first call. It also binds listView and searchField for the later
     * steps.
     */
    public void reloadCursor() {
        try {
            if (!cursor.isClosed()) cursor.close();
        } catch (Exception e) {
        }
        clearSelection();
        try {
            if (!cursor.isClosed()) cursor.close();
        } catch (Exception e) {
        }

        cursor = getContentResolver().query(inboxUri, null, " 1=2", null, null);
        selectedItems.clear();
        adapter = new ImportSmsCursorAdapter(this, this, cursor, false);

        listView = (ListView) findViewById(R.id.importsms_listviewsms);

        searchField = (EditText) findViewById(R.id.importsms_search);

        listView.setAdapter(adapter);

    }

    /**
     * Requeries the inbox for the current range, search text and sort, and swaps the result into
     * the existing adapter, so reloadCursor must have created that adapter first. The selection is
     * cleared because its keys are row positions of the old result.
     */
    public void filterMessages() {
        try {
            if (!cursor.isClosed()) cursor.close();
        } catch (Exception e) {
        }
        try {
            clearSelection();

            searchField = (EditText) findViewById(R.id.importsms_search);
            String txtSearch = searchField.getText().toString();

            String where = " (1 = 1) ";
            String[] searchnamearray = {"", "", ""};
            String[] selectionArgs = null;

            // The date column holds milliseconds, so it is divided by 1000 and turned into the
            // local calendar day at midnight; the gap from the current local time is then days
            // plus a fraction. At 15:00, today gives 0.625, yesterday 1.625 and six days back
            // 6.625. So TODAY (<= 1) keeps only today, YESTERDAY (> 1 and <= 2) only yesterday,
            // and LASTSEVENDAYS (<= 7) today plus the six days before.
            if (viewMode == DateRange.TODAY) {
                where += " AND (julianday('now','localtime')- julianday(date([date]/1000,'unixepoch','localtime')) <= 1) ";
            } else if (viewMode == DateRange.YESTERDAY) {
                where += " AND (julianday('now','localtime')- julianday(date([date]/1000,'unixepoch','localtime')) <= 2) ";
                where += " AND (julianday('now','localtime')- julianday(date([date]/1000,'unixepoch','localtime')) > 1) ";
            } else if (viewMode == DateRange.LASTSEVENDAYS) {
                where += " AND (julianday('now','localtime')- julianday(date([date]/1000,'unixepoch','localtime')) <= 7) ";
            } else if (viewMode == DateRange.ALL) {
            }
            searchnamearray[2] = "";
            String sortOrder = (sortMode == SORT_NAME_ASC) ? "address ASC" : "date DESC";

            // The search text is bound as a parameter, not pasted into the SQL, and matched
            // anywhere in the body or the sender address; e.g. "bank" becomes "%bank%" for both.
            if (!TextUtils.isEmpty(txtSearch)) {
                where = where + " AND (body like ? OR address like ?) ";
                selectionArgs = new String[]{"%" + txtSearch + "%", "%" + txtSearch + "%"};
            }

            if (where == null) {
                try {
                    if (!cursor.isClosed()) cursor.close();
                } catch (Exception ignored) {
                }
                cursor = getContentResolver().query(inboxUri, null, null, null, sortOrder);
            } else {
                try {
                    if (!cursor.isClosed()) cursor.close();
                } catch (Exception ignored) {
                }
                cursor = getContentResolver().query(inboxUri, null, where, selectionArgs, sortOrder);
            }
            // A null query result empties the adapter; in every branch, the context line is
            // refreshed to the new count.
            if (cursor == null) {
                adapter.swapCursor(null);
                updateContextInfo();
            } else {
                if (cursor.getCount() < 1) {
                    adapter.swapCursor(cursor);
                    updateContextInfo();
                } else {
                    adapter.swapCursor(cursor);
                    updateContextInfo();
                }
            }
        } catch (Exception e) {
            if (DateUtils.getDebugEnabled())
                Log.i("@Import", "Cursor Leak-8");
        }
    }


    /**
     * Called before every requery; it also refreshes the selection controls so the counter shows
     * 0.
     */
    public void clearSelection() {
        selectedItems.clear();

        updateSelectionUi();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only sets up the layout and toolbar and flags the one-time setup for onStart; nothing is
     * queried here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_import_sms);
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.importsms_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pendingAction = 10;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.import_sms, menu);
        // Kept so updateSelectionUi can show or hide the get item later.
        this.menu = menu;
        updateSelectionUi();
        // Checks the current range's item, as onOptionsItemSelected checks the item picked.
        menu.findItem(viewMode == DateRange.ALL ? R.id.importsms_all : viewMode == DateRange.YESTERDAY ? R.id.importsms_yesterday
                : viewMode == DateRange.LASTSEVENDAYS ? R.id.importsms_lastsevendays : R.id.importsms_today).setChecked(true);
        return true;
    }


    /**
     * Closes the shared cursor last held by the list; the exception from a null cursor is
     * swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (!cursor.isClosed()) cursor.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Range and sort items requery at once, and filterMessages clears the selection as a side
     * effect. The get item opens the action dialog, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item passing through here is marked checked, which for the checkable range items
        // records the chosen one.
        item.setChecked(true);
        if (id == R.id.importsms_all) {
            viewMode = DateRange.ALL;
            filterMessages();
        } else if (id == R.id.importsms_today) {
            viewMode = DateRange.TODAY;
            filterMessages();
        } else if (id == R.id.importsms_yesterday) {
            viewMode = DateRange.YESTERDAY;
            filterMessages();
        } else if (id == R.id.importsms_lastsevendays) {
            viewMode = DateRange.LASTSEVENDAYS;
            filterMessages();
        } else if (id == R.id.importsms_sortdatedesc) {
            // Sort choices store sortMode, which filterMessages hands to the inbox query.
            sortMode = SORT_DATE_DESC;
            filterMessages();
        } else if (id == R.id.importsms_sortnameasc) {
            sortMode = SORT_NAME_ASC;
            filterMessages();
        } else if (id == R.id.importsms_get) {
            showActionDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }


        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    /**
     * The map is seeded with both permissions as granted, so one already held, and therefore
     * absent from this request, does not block loading. Example: READ_CONTACTS requested and
     * granted with READ_SMS already held gives two granted entries, and messages load; any denial
     * closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {

                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for READ_SMS and READ_CONTACTS
                if (perms.get(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    loadMessages();

                } else {
                    // Permission Denied
                    Toast.makeText(this, "Required Permission(s) Denied, can not read Messages", Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // onSaveInstanceState stores getCode(), so the range is found by its code; the list is
            // then requeried for it. A missing or bad entry keeps the defaults.
            for (DateRange range : DateRange.values())
                if (range.getCode() == savedInstanceState.getInt("CURVIEWMODE")) viewMode = range;
            // The saved positions belong to the list as it was sorted, so the sort comes back too.
            sortMode = savedInstanceState.getInt("SORTMODE", sortMode);
            filterMessages();
            // This runs after onStart and the requery, so the restored map replaces the selection
            // they cleared.
            selectedItems = (HashMap) savedInstanceState.getSerializable("HashMapImportSMS");
            updateSelectionUi();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Stores the range by its code, the sort value and the selection map; the map is
            // written as a Serializable and read back in onRestoreInstanceState.
            outState.putInt("CURVIEWMODE", viewMode.getCode());
            outState.putInt("SORTMODE", sortMode);
            outState.putSerializable("HashMapImportSMS", selectedItems);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            if (pendingAction == 10) {
                // runs only on the first start after onCreate
                pendingAction = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions();
                } else {
                    loadMessages();
                }
                FloatingActionButton myFab = (FloatingActionButton) findViewById(R.id.importsms_fab);
                // Raised above its sibling views so the list does not cover it; its click starts
                // the import action.
                myFab.bringToFront();
                myFab.setOnClickListener(new ImportSmsActionListener(this));

                // reloadCursor binds these too, but loading waits while permissions are asked.
                searchField = (EditText) findViewById(R.id.importsms_search);
                listView = (ListView) findViewById(R.id.importsms_listviewsms);
                searchField.addTextChangedListener(new ImportSmsTextWatcher(this));

                // ON SMS LIST CLICK
                listView.setOnItemClickListener(new ImportSmsItemClickListener(this));

                CheckBox selectAll = (CheckBox) findViewById(R.id.importsms_select);
                selectAll.setOnClickListener(new ImportSmsSelectAllListener(this, selectAll));
            }

        } catch (Exception e) {
            if (DateUtils.getDebugEnabled())
                Log.i("@Import", "OnStart");
        }


    }

    @Override
    protected void onStop() {

        super.onStop();


    }

    public void setDate(View view) {
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Builds the smaller get popup over view v and wires the cancel, pin, clear-date, OK and
     * date-field listeners. popupView is replaced here, so importSelected reads this popup's
     * fields.
     */
    public void showPopup(View v) {

        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.popup_message_get, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnDismiss = (Button) popupView.findViewById(R.id.popup_button_cancel);
        btnDismiss.setOnClickListener(new ImportSmsPopupDismissListener(this, popupWindow));

        ImageButton btnPin = (ImageButton) popupView.findViewById(R.id.popup_imagebutton_pin);
        btnPin.setOnClickListener(new ImportSmsImageClickListener(this));

        ImageButton btnClearDate = (ImageButton) popupView.findViewById(R.id.popup_imagebutton_clearfudate);
        btnClearDate.setOnClickListener(new ImportSmsClearDateListener(this));

        Button btnOK = (Button) popupView.findViewById(R.id.popup_button_ok);
        btnOK.setOnClickListener(new ImportSmsClickListener(this));

        TextView fuDateText = (TextView) popupView.findViewById(R.id.popup_fudate);
        Calendar cal = Calendar.getInstance();
        ImportSmsDateListener date = new ImportSmsDateListener(this, cal, fuDateText);

        fuDateText.setOnClickListener(new ImportSmsDateDialogClickListener(this, date, cal));

        TextView popupSMSCountView = (TextView) popupView.findViewById(R.id.popup_messagecount);
        popupSMSCountView.setText(Integer.toString(selectedItems.size()));


        RadioButton popupDoublePinRadioButton = (RadioButton) popupView.findViewById(R.id.popup_radioButton_doublepin);
        ImageButton popupDoublePinImageButton = (ImageButton) popupView.findViewById(R.id.popup_imagebutton_doublepin);
        // The double-pin options show only for exactly one message; INVISIBLE keeps their space in
        // the layout.
        if (selectedItems.size() == 1) {
            popupDoublePinRadioButton.setVisibility(View.VISIBLE);
            popupDoublePinImageButton.setVisibility(View.VISIBLE);
        } else {
            popupDoublePinRadioButton.setVisibility(View.INVISIBLE);
            popupDoublePinImageButton.setVisibility(View.INVISIBLE);
        }

        // A focusable popup lets its fields take focus and keyboard input.
        popupWindow.setFocusable(true);


        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

    }


}
