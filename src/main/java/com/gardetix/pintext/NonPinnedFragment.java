/*
 * Shows the messages that searchOthers and queryOthersByDateBucket return, and lets the user
 * select rows, narrow them by search text or date bucket, delete them, or set their pin state, tag
 * and due date. onCreateView builds the list and wires the listeners. After that, onResume and
 * every successful change go through refreshCursor, which queries according to filterState, swaps
 * the adapter cursor, stores the row count, clears the selection and updates the empty-state text,
 * filter buttons and double-pin button. The selection lives in selectedItems, and each change to
 * it ends in updateFilterDisplay so the count, select-all box and menu items follow. showTagPopup
 * fills a dialog from the selected rows, and updateSelected writes its values back in one
 * updateMessages call.
 */
package com.gardetix.pintext;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.FilterState;
import com.gardetix.pintext.common.ItemType;
import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;
import com.gardetix.pintext.data.SmsMessage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Expects the activity's support fragment manager to list at least two fragments: onCreateView and
 * refreshCursor fetch the one at index 1, and updateSelected resumes the one at index 0; with
 * fewer, get throws.
 */
public class NonPinnedFragment extends Fragment {
    /**
     * Argument keys that onCreate reads into param1Value and param2Value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    /**
     * Decor view of the latest pin and tag dialog; set by showTagPopup and read by updateSelected,
     * which therefore needs the popup to have been built first.
     */
    View popupView;
    /**
     * Root view inflated in onCreateView; refreshCursor and updateContextInfo look up their
     * widgets here.
     */
    View fragmentView;
    ListView listView;
    /**
     * Made once in onCreateView; refreshCursor replaces its cursor rather than building a new
     * adapter.
     */
    MessageCursorAdapter cursorAdapter;
    /**
     * Holds the list filter: whether a search is active, the search text, the date bucket
     * position, and the last row count stored by refreshCursor through setItemCount.
     */
    FilterState filterState = new FilterState();
    EditText searchField;
    Menu optionsMenu;

    /**
     * updateSelected compares the fields' hints with these two objects by reference (==), so it
     * detects a mixed-value field only when the hint set by showTagPopup is this very String
     * object.
     */
    String multipleDateHint = "Multiple Date Found";
    String multipleTagHint = "Multiple Tag Found";
    /**
     * Raw map from the int key passed to addSelection, boxed to Integer, to a message id string;
     * the values joined with commas form the id list used by updates, deletes and the popup.
     */
    HashMap selectedItems = new HashMap();
    /**
     * Released in onDestroy once the activity is finishing.
     */
    static EditText popupDateField;

    /**
     * Shown by onOptionsItemSelected instead of deleting at once when the prompt-on-delete
     * preference is on.
     */
    DialogFragment deleteConfirmDialog = new DeleteConfirmDialogFragment(this);
    /**
     * Dismissed in onPause, onStop and onDestroyView.
     */
    DialogFragment dueDateFilterDialog = new DueDateFilterDialogFragment(this);
    /**
     * Rebuilt by every showTagPopup call; dismissed after a successful update and in
     * onDestroyView.
     */
    Dialog popupDialog;

    /**
     * Applies the popup's pin choice, tag and due date to all selected messages through a single
     * updateMessages call. On success it closes the popup and reloads both this list and the first
     * fragment; a false result or any exception, such as a popup that was never built, gives an
     * "Update Failed" toast.
     */
    void updateSelected() {
        try {
            // Get the Text Fields
            TextView finalDateTextField = (TextView) popupView.findViewById(R.id.popupfs_fudate);
            String newDueDate = "";
            if (finalDateTextField.getText() != null) {
                // A displayed date that is not empty counts as set ("Today" too). The raw date is read
                // from the tag, because the text holds the formatted form written by showTagPopup.
                if (finalDateTextField.getText().toString().length() > 0) {
                    newDueDate = finalDateTextField.getTag().toString();
                }
            }
            // Get the Text Fields
            EditText newtagTextField = (EditText) popupView.findViewById(R.id.popupfs_newtag);
            CheckBox duplicateCheckBox = (CheckBox) popupView.findViewById(R.id.popupfs_overwriteduplicate);
            String newtag = newtagTextField.getText().toString();
            Boolean ignoreDuplicate = !duplicateCheckBox.isChecked();
            // Get the PIN Option
            RadioGroup radioGroup = (RadioGroup) popupView.findViewById(R.id.popupfs_radiogroup_pin);
            // Stays 0 when none of the three pin buttons is checked, as with the keep-old button
            // that showTagPopup shows for mixed selections; pinStatus > 0 then passes false as the
            // first flag.
            int pinStatus = 0;
            if (radioGroup.getCheckedRadioButtonId() == R.id.popupfs_radioButton_doublepin) {
                pinStatus = PinStatus.DOUBLEPINNED.getCode();
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.popupfs_radioButton_pin) {
                pinStatus = PinStatus.PINNED.getCode();
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.popupfs_radioButton_nopin) {
                pinStatus = PinStatus.IMPORTED.getCode();
            }
            // Get the List of Ids for IN Clause
            Iterator keys = selectedItems.keySet().iterator();
            String idList = "";
            while (keys.hasNext()) {
                int key = (int) keys.next();
                idList = idList + "," + selectedItems.get(key);
            }
            // With no selection nothing is written and no toast appears.
            if (idList.length() > 0) {
                idList = idList.replaceFirst(",", "");
                // Open a Writable Database.
                SmsDatabaseHelper pdb = new SmsDatabaseHelper(getActivity());
                // The second and third flags are false only for a field that showed its
                // multiple-values hint and was left empty; any other field passes true even when
                // empty, so a single-row popup with a cleared tag sends true with an empty tag.
                boolean b = pdb.updateMessages(
                        pinStatus > 0,
                        (finalDateTextField.getHint() == multipleDateHint) ?
                                (finalDateTextField.getTag().toString().length() > 0) : true,
                        (newtagTextField.getHint() == multipleTagHint) ?
                                (newtagTextField.getText().toString().length() > 0) : true,
                        pinStatus, newDueDate, newtag, idList);
                if (b) {
                    Toast.makeText(getActivity(),
                            "Updated", Toast.LENGTH_SHORT).show();
                    // Order on success: refresh the adapter, close the popup, reload this list,
                    // then call onResume of the fragment at index 0 directly so that page repeats
                    // its resume work too.
                    cursorAdapter.notifyDataSetChanged();
                    popupDialog.dismiss();
                    refreshCursor();
                    Fragment fragment = getActivity().getSupportFragmentManager().getFragments().get(0);
                    fragment.onResume();
                } else {
                    Toast.makeText(getActivity(),
                            "Update Failed", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Log.v("Error at Update", ex.toString());
            Toast.makeText(getActivity(),
                    "Update Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the selected messages by their id list. On success refreshCursor reloads the list
     * and also clears the selection; a false result gives a toast, while exceptions are only
     * logged, and only when DateUtils debugging is on.
     */
    void deleteSelected() {
        try {
            // Get the List of Ids for IN Clause
            Iterator keys = selectedItems.keySet().iterator();
            String idList = "";
            while (keys.hasNext()) {
                int key = (int) keys.next();
                idList = idList + "," + selectedItems.get(key);
            }
            if (idList.length() > 0) {
                idList = idList.replaceFirst(",", "");
                SmsDatabaseHelper pdb = new SmsDatabaseHelper(getActivity());
                boolean b = pdb.deleteByIds(idList);
                if (b) {
                    Toast.makeText(getActivity(),
                            "Deleted", Toast.LENGTH_SHORT).show();
                    refreshCursor();
                } else {
                    Toast.makeText(getActivity(),
                            "Failed to Delete", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            if(DateUtils.getDebugEnabled()) {
                Log.i("deleteSelected", "Error");
            }
        }
    }

    /**
     * Builds a fresh dialog for the current selection and prefills it. For one row the values come
     * from that message. For several rows countGroups is asked per field: a count above 1 is shown
     * as mixed (keep-old pin, multiple-values hint), and otherwise the first selected message
     * stands for all. Listeners are attached, the helper is closed and the dialog shown; an
     * exception anywhere leaves it unshown.
     */
    private void showTagPopup() {
        try {
            // Construct the Popup
            popupDialog = new Dialog(this.getActivity(), android.R.style.Theme_Material_Dialog_Presentation);
            popupDialog.setContentView(R.layout.popupfs_tag);
            // Get the root View
            popupView = popupDialog.getWindow().getDecorView();

            // Create Reference
            TextView messageCount = (TextView) this.popupView.findViewById(R.id.popupfs_messagecount);
            TextView textviewMultiple = (TextView) this.popupView.findViewById(R.id.popupfs_text_multiple);
            ImageView imageViewMultiple = (ImageView) this.popupView.findViewById(R.id.popupfs_imageview_multiple);
            CheckBox checkBoxDuplicate = (CheckBox) this.popupView.findViewById(R.id.popupfs_overwriteduplicate);
            // Hidden by default; the keep-old button is shown again only for a selection whose pin
            // states differ.
            checkBoxDuplicate.setVisibility(View.GONE);
            RadioButton radioButtonUnchanged = (RadioButton) this.popupView.findViewById(R.id.popupfs_radioButton_keepold);
            radioButtonUnchanged.setVisibility(View.GONE);
            ImageButton imageButtonCleardate = (ImageButton) this.popupView.findViewById(R.id.popupfs_imagebutton_clearfudate);
            ImageButton imagebutton_newtag = (ImageButton) this.popupView.findViewById(R.id.popupfs_imagebutton_cleartag);

            // Set the Values
            messageCount.setVisibility(View.INVISIBLE);
            textviewMultiple.setVisibility(View.GONE);
            imageViewMultiple.setVisibility(View.GONE);
            RadioButton radioButtonDoublePin = (RadioButton) this.popupView.findViewById(R.id.popupfs_radioButton_doublepin);
            RadioButton radioButtonPin = (RadioButton) this.popupView.findViewById(R.id.popupfs_radioButton_pin);
            RadioButton radioButtonNoPin = (RadioButton) this.popupView.findViewById(R.id.popupfs_radioButton_nopin);

            radioButtonDoublePin.setEnabled(true);
            messageCount.setText(Integer.toString(selectedItems.size()));
            // With more than one row, the multiple-rows notice appears with its icon tinted in the
            // fu_yesterday color.
            if (selectedItems.size() > 1) {
                textviewMultiple.setVisibility(View.VISIBLE);
                imageViewMultiple.setVisibility(View.VISIBLE);
                imageViewMultiple.setColorFilter(getResources().getColor(R.color.fu_yesterday));
            } else {
                textviewMultiple.setVisibility(View.GONE);
                imageViewMultiple.setVisibility(View.GONE);
            }

            // Get a reference and an on click listener for popupfs_fudate
            // We need an on click listener to open a Date Picker Dialog when user clicks on the date field.
            popupDateField = (EditText) this.popupView.findViewById(R.id.popupfs_fudate);

            // Create Reference
            EditText finalDateTextField = (EditText) popupView.findViewById(R.id.popupfs_fudate);
            EditText newtagTextField = (EditText) popupView.findViewById(R.id.popupfs_newtag);

            // Clear the tag value
            finalDateTextField.setText("");
            finalDateTextField.setTag("");
            newtagTextField.setText("");

            // Get the List of Ids for IN Clause
            Iterator keys = selectedItems.keySet().iterator();
            String idList = "";
            while (keys.hasNext()) {
                int key = (int) keys.next();
                idList = idList + "," + selectedItems.get(key);
            }
            // updateFilterDisplay hides the tag action for an empty selection, so when the popup
            // is opened from the menu, idList holds at least one id.
            idList = idList.replaceFirst(",", ""); // Trim

            // Open the Pin Database
            SmsDatabaseHelper pdb = new SmsDatabaseHelper(getActivity());

            // Fill the Values
            if(selectedItems.size() == 1) {
                // Enable all PIN Types
                radioButtonDoublePin.setEnabled(true);
                // Get the Item
                SmsMessage message = pdb.getMessage(Integer.parseInt(idList));
                if(message != null) {
                    // Set the Tag Data.
                    String tag = message.getTag();
                    String dueDate = message.getDateTag();
                    // Set the PIN State.
                    int dbPinStatus = message.getPinState();
                    // A state of 0 or an unmatched code leaves every pin button unchecked.
                    if (dbPinStatus > 0) {
                        if (dbPinStatus == PinStatus.DOUBLEPINNED.getCode()) {
                            radioButtonDoublePin.setChecked(true);
                        } else if (dbPinStatus == PinStatus.PINNED.getCode()) {
                            radioButtonPin.setChecked(true);
                        } else if (dbPinStatus == PinStatus.IMPORTED.getCode()) {
                            radioButtonNoPin.setChecked(true);
                        }
                    }
                    if (tag.length() > 0) {
                        newtagTextField.setText(tag);
                    }
                    // Only a date tag longer than 7 characters is filled in; a shorter one leaves
                    // both text and tag empty.
                    if (dueDate.length() > 7) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        boolean todayInWords = sharedPref.getBoolean("settings_general_todayinwords", false);
                        String displayDate = DateUtils.formatDateWithDay(dueDate, true, true, getContext());
                        finalDateTextField.setText(displayDate);
                        finalDateTextField.setTag(dueDate);
                    }
                }
            }
            else {
                // Disable DOUBLE PIN
                radioButtonDoublePin.setEnabled(false);
                int numberOfItems = 0;
                // For the PIN,
                // Check how many Messages are Selected
                numberOfItems = pdb.countGroups(idList, ItemType.PIN.getCode());
                if (numberOfItems > 1 ) {
                    radioButtonUnchanged.setVisibility(View.VISIBLE);
                    // With keep-old checked, updateSelected finds no pin button checked and sends
                    // pinStatus 0.
                    radioButtonUnchanged.setChecked(true);
                }
                else {
                    radioButtonUnchanged.setVisibility(View.GONE);
                    // All rows agree here, so the message behind the first key in the map's order
                    // supplies the state; the map value is the id as a String.
                    String selectedKey = (String) selectedItems.get(selectedItems.keySet().toArray()[0]);
                    SmsMessage message = pdb.getMessage(Integer.parseInt(selectedKey));
                    int dbPinStatus = message.getPinState();
                    if(dbPinStatus > 0) {
                        if (dbPinStatus == PinStatus.DOUBLEPINNED.getCode()) {
                            radioButtonDoublePin.setChecked(true);
                        }
                        else if (dbPinStatus == PinStatus.PINNED.getCode()) {
                            radioButtonPin.setChecked(true);
                        }
                        else if (dbPinStatus == PinStatus.IMPORTED.getCode()) {
                            radioButtonNoPin.setChecked(true);
                        }
                    }
                }

                // For the Tag,
                // Check how many Messages are Selected
                numberOfItems = pdb.countGroups(idList, ItemType.TAG.getCode());
                if (numberOfItems > 1) {
                    // Sets the very reference that updateSelected checks, so leaving this tag
                    // field empty keeps its flag false.
                    newtagTextField.setHint(multipleTagHint);
                    newtagTextField.setText("");
                }
                else {
                    String selectedKey = (String) selectedItems.get(selectedItems.keySet().toArray()[0]);
                    SmsMessage tagMessage = pdb.getMessage(Integer.parseInt(selectedKey));
                    String tag = tagMessage.getTag();
                    if (tag.length() > 0) {
                        newtagTextField.setText(tag);
                    }
                }

                // For the Due Date,
                // Check how many Messages are Selected
                numberOfItems = pdb.countGroups(idList, ItemType.FUDATE.getCode());
                if (numberOfItems > 1) {
                    // Same for the date: with this hint, updateSelected passes true for the date
                    // only once the tag holds a picked date.
                    finalDateTextField.setHint(multipleDateHint);
                    finalDateTextField.setText("");
                    finalDateTextField.setTag("");
                }
                else {
                    String selectedKey = (String) selectedItems.get(selectedItems.keySet().toArray()[0]);
                    SmsMessage dateMessage = pdb.getMessage(Integer.parseInt(selectedKey));
                    String dueDate = dateMessage.getDateTag();
                    // Any non-empty date is shown here, unlike the single-row branch, which needs
                    // more than 7 characters.
                    if (dueDate.length() > 0) {
                        String displayDate = DateUtils.formatDateWithDay(dueDate, true, true, getContext());
                        finalDateTextField.setText(displayDate);
                        finalDateTextField.setTag(dueDate);
                    }
                    else {
                        finalDateTextField.setText("");
                        finalDateTextField.setTag("");
                    }
                }
            }

            // Our object Toolbar
            Toolbar mToolbar = (Toolbar) popupDialog.findViewById(R.id.popupfs_toolbar);
            // Set the overflow menu listener.
            mToolbar.setOnMenuItemClickListener(new ActionMenuClickListener(this));

            // Inflate a menu to be displayed in the toolbar
            mToolbar.inflateMenu(R.menu.menu_popuptag);

            // This just add the title
            mToolbar.setTitle("PIN & TAG");

            mToolbar.setNavigationOnClickListener(new NavigationClickListener(this));

            // Create the Calendar
            Calendar calendar = Calendar.getInstance();
            // Create a datelistener
            new DateSetListener(this, calendar, finalDateTextField);

            imageButtonCleardate.setOnClickListener(new ClearTagClickListener(this, finalDateTextField));

            imagebutton_newtag.setOnClickListener(new ClearTextClickListener(this, newtagTextField));

            // Popup a Date Picker
            finalDateTextField.setOnClickListener(new DatePickerClickListener(this));

            // Closed before showing; the dialog reads nothing more from it, and updateSelected
            // opens its own helper.
            pdb.close();
            popupDialog.show();
        }
        catch (Exception ex) {
            if(DateUtils.getDebugEnabled()) {
                Log.i("Non PIN popup", "Error");
            }
        }
    }

    /**
     * Factory that stores the page's section number in the arguments under "section_number".
     */
    public static NonPinnedFragment newInstance(int sectionNumber) {
        NonPinnedFragment fragment = new NonPinnedFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Brings the selection-dependent widgets in v and the options menu in line with selectedItems.
     * Select-all is checked only when the adapter has rows and every one is selected, and the
     * count shows "-" for none. Example: 5 rows with 5 selected gives a checked box and "5"; 0
     * selected gives "-" and hides delete and tag. If v is null, the first lookup throws and the
     * catch skips the menu step too.
     */
    void updateFilterDisplay(View v) {
        try {
            CheckBox checkBoxSelectAll = (CheckBox) v.findViewById(R.id.fragmentmesssage_select);
            checkBoxSelectAll.setChecked(false);
            if (cursorAdapter != null && cursorAdapter.getCount() > 0) {
                if (cursorAdapter.getCount() == selectedItems.size()) {
                    checkBoxSelectAll.setChecked(true);
                }
            }
            TextView textViewFilterCount = (TextView) v.findViewById(R.id.fragmentmesssage_filtercount);
                // Set the Default when there is no selection
                textViewFilterCount.setText("-");
                if (selectedItems.size() > 0) {
                    textViewFilterCount.setText(Integer.toString(selectedItems.size()));
                }

            if (optionsMenu != null) {
                MenuItem delete = optionsMenu.findItem(R.id.action_delete);
                MenuItem pintag = optionsMenu.findItem(R.id.action_tag);

                // Item load after showing fragment, so need to put condition if item not found.
                if (selectedItems.size() > 0) {
                    if (delete != null) {
                        delete.setVisible(true);
                    }
                    if (pintag != null) {
                        pintag.setVisible(true);
                    }
                }
                else {

                    if (delete != null) {
                        delete.setVisible(false);
                    }
                    if (pintag != null) {
                        pintag.setVisible(false);
                    }
                }
            }
        }
        catch (Exception ex) {
            if (DateUtils.getDebugEnabled()) {
                Log.i("setFilterDisplay", "Error");
            }
        }

    }
    /**
     * Shows the row count stored by refreshCursor through setItemCount. Select-all is enabled only
     * when that count is above 0.
     */
    void updateContextInfo(View v) {
        try {
            // The widgets come from fragmentView, not from v.
            TextView textViewContextInfo = (TextView) fragmentView.findViewById(R.id.fragmentmesssage_contextinfo);
            CheckBox checkBoxSelectAll = (CheckBox) fragmentView.findViewById(R.id.fragmentmesssage_select);
            // Disabled with "-" first, so a count of 0 leaves select-all off.
            checkBoxSelectAll.setEnabled(false);
            int count = 0;
            textViewContextInfo.setText("-");
            // Set the initial Count at start.
            count = filterState.getItemCount();
            if (count > 0) {
                textViewContextInfo.setText(Integer.toString(count));
                checkBoxSelectAll.setEnabled(true);
            }

            if(cursorAdapter != null) {
                if (cursorAdapter.filterText.length() > 0) {
                    count = cursorAdapter.resultCount;
                }
                else {
                    count = cursorAdapter.getCount();
                }
                count = filterState.getItemCount();
                if (count > 0) {
                    textViewContextInfo.setText(Integer.toString(count));
                    checkBoxSelectAll.setEnabled(true);
                }
            }
        } catch (Exception ex) {
            if (DateUtils.getDebugEnabled()) {
                Log.d("setCurrentContextInfo", "NonPinned-Error");
            }
        }
    }
    /**
     * Reloads the list from the database and refreshes everything derived from it. filterState
     * picks the query: the search text when a search is active, otherwise the date bucket at its
     * stored position. Every reload also clears the selection. Any exception is logged only when
     * DateUtils debugging is on.
     */
    public void refreshCursor(){
        try {
            SmsDatabaseHelper pdb = new SmsDatabaseHelper(getActivity());
            Cursor allItems = null;
            // Check if a Filter is Set by User
            if(filterState.getAllItems()) {
                // Get the Items by search
                allItems = pdb.searchOthers(filterState.getFilter());
            }
            else {
                // If no user filter is set, get the items by Date Bucket
                int dateBucket = filterState.getPosition();
                allItems = pdb.queryOthersByDateBucket(dateBucket);
            }
            // Pass the Items to the Adapter
            // changeCursor closes the cursor it replaces.
            cursorAdapter.changeCursor(allItems);
            // Set their total number
            filterState.setItemCount(allItems.getCount());
            // Show the proper infomation in the ContextInfo area.
            Fragment pageFragment = getActivity().getSupportFragmentManager().getFragments().get(1);
            View pageView = pageFragment.getView();
            updateContextInfo(pageView);
            cursorAdapter.notifyDataSetChanged();
            listView.invalidateViews();
            listView.refreshDrawableState();

            pageFragment = getActivity().getSupportFragmentManager().getFragments().get(1);
            pageView = pageFragment.getView();
            updateContextInfo(pageView);
            // Clear any selection that was made
            pageFragment = getActivity().getSupportFragmentManager().getFragments().get(1);
            pageView = pageFragment.getView();
            clearSelection(pageView);

            // The button lives in the activity's layout; it is visible only while
            // getFirstDoublePinnedId returns an id above 0.
            FloatingActionButton fab = (FloatingActionButton) getActivity().getWindow().getDecorView().findViewById(R.id.fab_doublepin);
            int i = pdb.getFirstDoublePinnedId();
            if(i > 0) {
                // Show the Fab
                fab.setVisibility(View.VISIBLE);
            }
            else {
                // Hide the Fab
                fab.setVisibility(View.INVISIBLE);
            }

            // Count it.
            int importedCount = pdb.countMessages(false, PinStatus.IMPORTED);
            TextView textViewNoMessages = (TextView) fragmentView.findViewById(R.id.fragmentmesssage_nothingfound);
            ImageButton imageViewShowDueDate = (ImageButton)fragmentView.findViewById(R.id.fragmentmesssage_imageView_datefilter);
            ImageButton imageViewTextFilter = (ImageButton)fragmentView.findViewById(R.id.fragmentmesssage_imageView_textfilter);
            if(importedCount > 0) {
                textViewNoMessages.setVisibility(View.GONE);
                if(imageViewShowDueDate.getVisibility() == View.VISIBLE) {
                    imageViewShowDueDate.setEnabled(true);
                    imageViewShowDueDate.setImageResource(R.drawable.ic_notifications_on_24dp);
                    imageViewTextFilter.setEnabled(true);
                    imageViewTextFilter.setImageResource(R.drawable.ic_search_24dp);
                }
            }
            else {
                textViewNoMessages.setVisibility(View.VISIBLE);
                imageViewShowDueDate.setEnabled(false);
                imageViewShowDueDate.setImageResource(R.drawable.ic_notifications_on_disabled_24dp);
                imageViewTextFilter.setEnabled(false);
                imageViewTextFilter.setImageResource(R.drawable.ic_search_disabled_24dp);
            }
            // To close open database connection.
            pdb.close();


        }
        catch (Exception ex) {
            if(DateUtils.getDebugEnabled()) {
                Log.v("Non Pinned", "Refresh Cursor Error");
            }
        }
    }

    /**
     * Inflates the list, starts it on an unfiltered cursor and wires every listener; the filtered
     * load comes later from onResume through refreshCursor. Nothing here is inside a try block, so
     * a missing fragment at index 1 throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Get a handle to the Database Helper
        SmsDatabaseHelper pdb = new SmsDatabaseHelper(getActivity());
        // Reference the View, inflate and pass the view back.
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        fragmentView = view;
        // Get the Listview
        listView = (ListView) view.findViewById(R.id.fragmentmessage_listviewsms);
        searchField = (EditText) view.findViewById(R.id.fragmentmesssage_search);
        // Check All? CheckBox on Listview
        CheckBox checkBoxSelectAll = (CheckBox) view.findViewById(R.id.item_message_checkBox);
        // Get Cursor from Database
        Cursor allItems = pdb.searchOthers( null);
        // Set the Context Info with all Items.
        filterState.setItemCount(0);
        Fragment pageFragment = getActivity().getSupportFragmentManager().getFragments().get(1);
        View pageView = pageFragment.getView();
        updateContextInfo(pageView);

        // Create the From Columns
        String[] from = {"address", "body", "receivedon",
                "fudate", "tags", "pintype"
        };

        // Create the To Columns
        int[] to = {R.id.item_message_textView_address, R.id.item_message_textView_body, R.id.item_message_textView_date,
                R.id.item_message_textView_fudate, R.id.item_message_TextViewTag,
                R.id.item_message_PIN
        };

        // Pass the list to Adapter
        cursorAdapter = new MessageCursorAdapter(this, getActivity(), R.layout.item_message_main, allItems, from, to, 0);
        // The helper goes to the filter provider and stays open for its queries, so it is not
        // closed here.
        cursorAdapter.setFilterQueryProvider(new MessageFilterQueryProvider(this, view, pdb));
        listView.setAdapter(cursorAdapter);
        // Clear our selection variable
        clearSelection(view);
        // Initializae Contextual Information
        updateContextInfo(view);

        // Add the TextWatcher
        searchField.addTextChangedListener(new SearchTextWatcher(this));

        // Create a listener for when the listitem is clicked
        listView.setOnItemClickListener(new MessageItemClickListener(this, view));

        // Add a Listener for Long Click
        listView.setOnItemLongClickListener(new MessageItemLongClickListener(this, view));

        // Set up the option to Show Due date and Show Notifications
        ImageButton imageViewShowDueDate = (ImageButton)view.findViewById(R.id.fragmentmesssage_imageView_datefilter);
        ImageButton imageViewTextFilter = (ImageButton)view.findViewById(R.id.fragmentmesssage_imageView_textfilter);
        ImageButton imageViewCancelFilter = (ImageButton)view.findViewById(R.id.fragmentmesssage_imageView_cancelfilter);
        EditText editTextSearch = (EditText)view.findViewById(R.id.fragmentmesssage_search);
        TextView textViewFilterInfo = (TextView)view.findViewById(R.id.fragmentmesssage_filter_info);

        imageViewShowDueDate.setOnClickListener(new FilterDialogClickListener(this));

        imageViewTextFilter.setOnClickListener(new TextFilterShowListener(this, editTextSearch,
                imageViewCancelFilter, imageViewShowDueDate, imageViewTextFilter, textViewFilterInfo));

        imageViewCancelFilter.setOnClickListener(new CancelFilterClickListener(this,
                imageViewShowDueDate, imageViewTextFilter, textViewFilterInfo, editTextSearch, imageViewCancelFilter));

        CheckBox b = (CheckBox) view.findViewById(R.id.fragmentmesssage_select);
        b.setOnClickListener(new SelectAllClickListener(this, b, view));
        return view;
    }

    /**
     * The int is boxed to Integer, the same key type that put stores, so it finds the entry; a
     * missing key is a no-op.
     */
    public void removeSelection(int id, View view) {
        selectedItems.remove(id);
        updateFilterDisplay(view);
    }

    /**
     * Adding an id that is already present replaces its value, so the count does not grow.
     */
    public void addSelection(int id, String value, View view) {
        selectedItems.put(id, value);
        updateFilterDisplay(view);
    }

    public void clearSelection(View view) {
        selectedItems.clear();
        updateFilterDisplay(view);
    }

    /**
     * Handles delete and tag, and returns false for other items so they go on to other handlers.
     * Delete asks for confirmation only when settings_data_promptondelete is true; it defaults to
     * false, so with no stored setting the rows are deleted at once. The dialog goes to the
     * platform fragment manager, not the support one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_delete:
                // Open the Settings
                SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(getContext());
                boolean showConfirmDialog = defaultPreference.getBoolean("settings_data_promptondelete", false);
                if (showConfirmDialog) {
                    deleteConfirmDialog.show(getActivity().getFragmentManager(), "");
                }
                else  {
                    deleteSelected();
                }
                break;
            case R.id.action_tag:
                showTagPopup();
                break;
            default:
                returnValue = false;
                break;
        }
        return returnValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called on this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so that updateFilterDisplay can show or hide the delete and tag items later; a new
        // menu takes the selection's state at once.
        optionsMenu = menu;
        updateFilterDisplay(getView());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Restores the selection saved in onSaveInstanceState. On a first start the bundle is null, so
     * the call throws and the catch keeps the empty map from the field initializer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Restore our state data
            selectedItems = (HashMap)savedInstanceState.getSerializable("HashMapNonPinned");
            updateFilterDisplay(getView());
        }
        catch (Exception ex) {
            if(DateUtils.getDebugEnabled()) {
                Log.i("", "");
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onActivityCreated.
        outState.putSerializable("HashMapNonPinned", selectedItems);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every resume reloads the list, and refreshCursor clears the selection along with it.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCursor();
    }

    @Override
    public void onPause() {
        // The empty catch lets pausing go on whatever dismiss throws.
        try { dueDateFilterDialog.dismiss(); } catch (Exception ex) { }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Same guard as in onPause.
        try { dueDateFilterDialog.dismiss(); } catch (Exception ex) { }
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        try { dueDateFilterDialog.dismiss(); } catch (Exception ex) { }
        // The pin and tag popup belongs to the activity's window, so it goes with the view.
        try { popupDialog.dismiss(); } catch (Exception ex) { }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept across a screen turn, where a date picker that the system restores still reads it.
        if (getActivity().isFinishing()) popupDateField = null;
    }
}
