/*
 * Lists pinned SMS messages from SmsDatabaseHelper in a cursor-backed ListView and lets the user
 * select rows, delete them, or edit their pin state, tag and follow-up date in a popup. The
 * selection is a map from list position to message id string; addToSelection, removeFromSelection
 * and clearSelection each change it and then call updateFilterDisplay to keep the select-all box,
 * count and menu items in step. refreshCursor runs on every onResume and after a successful save
 * or delete; it requeries according to filterState and then clears the selection, since positions
 * may no longer match. updateSelectedMessages reads the popup built by showTagPopup, so the popup
 * must exist first.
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
import java.util.Set;

public class PinnedMessagesFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Read from the "param1" and "param2" arguments in onCreate; newInstance stores only the
     * section number, so for fragments made through it both stay null.
     */
    private String firstArgument;
    private String secondArgument;
    ListView messageListView;
    EditText searchField;
    /**
     * Root view inflated in onCreateView; setCurrentContextInfo and refreshCursor look up their
     * views through it, so it must be set before either runs.
     */
    View fragmentView;
    /**
     * Decor view of the most recent tag popup, set in showTagPopup; updateSelectedMessages finds
     * the popup's fields through it and falls into its catch if no popup was built yet.
     */
    View rootDecorView;
    /**
     * Static, so it points at the date field of the most recently built popup in any instance, not
     * just this one. Released in onDestroy once the activity is finishing.
     */
    static EditText fuDateField;
    /**
     * Built anew by each showTagPopup call; dismissed after a successful update and in
     * onDestroyView.
     */
    Dialog popupDialog;
    /**
     * Null until onCreateOptionsMenu runs; updateFilterDisplay skips the menu items while it is
     * null.
     */
    Menu optionsMenu;
    /**
     * Shared with SearchFilterProvider: getAllItems picks a text search by getFilter or a
     * date-bucket query by getPosition, and itemCount holds the row count of the last query, which
     * setCurrentContextInfo shows.
     */
    FilterState filterState = new FilterState();
    /**
     * Set as the date field's hint when the selected messages have different dates;
     * updateSelectedMessages compares the hint with this same string to decide the date flag it
     * passes to updateMessages.
     */
    String multipleDateText = "Multiple Date Found";
    /**
     * Same role as multipleDateText, for the tag field.
     */
    String multipleTagText = "Multiple Tag Found";
    /**
     * Created in onCreateView; SearchFilterProvider writes its resultCount and filterText on each
     * filter query.
     */
    PinnedMessageCursorAdapter messageAdapter;
    /**
     * Maps a row's list position (Integer key) to its message id (String value); the raw map needs
     * casts at each read. Replaced by the saved copy in onActivityCreated when state was saved.
     */
    HashMap selectedMessages = new HashMap();
    /**
     * Both dialogs are built once per fragment and each is given this fragment.
     */
    DialogFragment deleteConfirmDialog = new PinnedDeleteConfirmDialogFragment(this);
    DialogFragment fuDateFilterDialog = new FuDateFilterDialogFragment(this);

    /**
     * Builds and shows the pin and tag popup, prefilled from the selection. With one message, its
     * pin state, tag and date are loaded directly. With several, countGroups is asked per item
     * type whether their values differ: if so the field is left blank with a multiple hint (and a
     * keep-old pin choice appears); if not, the shared value is read from the message under the
     * first key. Any exception ends the method with the popup not shown, logged only in debug
     * mode.
     */
    private void showTagPopup()
    {
        try {
            popupDialog = new Dialog(getActivity(),  android.R.style.Theme_Material_Dialog_Presentation);
            popupDialog.setContentView(R.layout.popupfs_tag);

            // Kept in a field because updateSelectedMessages later reads the edited values through
            // this decor view.
            rootDecorView = popupDialog.getWindow().getDecorView();

            TextView selectedItemCount = (TextView) rootDecorView.findViewById(R.id.popupfs_messagecount);
            TextView multiple_message = (TextView)rootDecorView.findViewById(R.id.popupfs_text_multiple);
            ImageView imageview_multiple = (ImageView)rootDecorView.findViewById(R.id.popupfs_imageview_multiple);

            // Hidden in every case; nothing in this method shows it again.
            CheckBox overwrite_duplicate = (CheckBox) rootDecorView.findViewById(R.id.popupfs_overwriteduplicate);
            overwrite_duplicate.setVisibility(View.GONE);

            // Shown and checked at the pin step only when several selected messages have differing
            // pin states; as it maps to no pin code, saving with it checked leaves newPinState at
            // 0.
            RadioButton rdo_keepOld = (RadioButton) rootDecorView.findViewById(R.id.popupfs_radioButton_keepold);
            rdo_keepOld.setVisibility(View.GONE);

            ImageButton btnClearDate = (ImageButton) rootDecorView.findViewById(R.id.popupfs_imagebutton_clearfudate);
            ImageButton btnClearTag = (ImageButton) rootDecorView.findViewById(R.id.popupfs_imagebutton_cleartag);

            selectedItemCount.setVisibility(View.INVISIBLE);
            multiple_message.setVisibility(View.GONE);
            imageview_multiple.setVisibility(View.GONE);

            RadioButton rdoDoublePinned = (RadioButton) rootDecorView.findViewById(R.id.popupfs_radioButton_doublepin);
            RadioButton rdoPinned = (RadioButton) rootDecorView.findViewById(R.id.popupfs_radioButton_pin);
            RadioButton rdoNoPin = (RadioButton) rootDecorView.findViewById(R.id.popupfs_radioButton_nopin);

            rdoDoublePinned.setEnabled(true);



            //Item Count
            selectedItemCount.setText(Integer.toString(selectedMessages.size()));
            // The multiple notice and its tinted icon appear only for more than one selected
            // message; the count text itself stays invisible.
            if(selectedMessages.size() > 1)
            {
                multiple_message.setVisibility(View.VISIBLE);
                imageview_multiple.setVisibility(View.VISIBLE);
                imageview_multiple.setColorFilter(getResources().getColor(R.color.fu_yesterday));
            }
            else
            {
                multiple_message.setVisibility(View.GONE);
                imageview_multiple.setVisibility(View.GONE);
            }


            //Getting the attached text views
            fuDateField = (EditText)rootDecorView.findViewById(R.id.popupfs_fudate);
            // Same view as the static fuDateField just assigned; this local reference is what the
            // listeners below receive.
            EditText textFUDate = (EditText)rootDecorView.findViewById(R.id.popupfs_fudate);
            EditText textPinTag = (EditText)rootDecorView.findViewById(R.id.popupfs_newtag);

            // The tag carries the stored yyyyMMdd value and the text only its display form;
            // starting both empty means no date until one is loaded or picked.
            textFUDate.setText("");
            textFUDate.setTag("");

            textPinTag.setText("");

            // Joins the selected ids with commas: each is prefixed with a comma and the first
            // comma is removed below, so values "12" and "40" give ",12,40" and then "12,40".
            // Order follows the HashMap's iteration, which is unspecified.
            String ids = "";
            Set keyset = selectedMessages.keySet();
            for (Iterator i = keyset.iterator(); i.hasNext();) {
                int key = (Integer) i.next();
                String value = (String) selectedMessages.get(key);
                ids = ids + "," + value;
            }
            ids = ids.replaceFirst(",","");

            //Pin handling initialzation attributes
            SmsDatabaseHelper db = new SmsDatabaseHelper(getActivity());
            // With exactly one selection, ids holds a single number, so parseInt can read it
            // directly.
            if(selectedMessages.size()==1)
            {
                rdoDoublePinned.setEnabled(true);

                SmsMessage messageItemSelected = db.getMessage(Integer.parseInt(ids));
                if(messageItemSelected!=null)
                {
                    String dueDate = messageItemSelected.getDateTag();
                    String pinTag = messageItemSelected.getTag();
                    int pinState = messageItemSelected.getPinState();
                    // Only positive states are mapped to a radio button; zero, a negative value or
                    // an unmatched code leaves all three unchecked.
                    if(pinState > 0)
                    {
                        if(pinState == PinStatus.DOUBLEPINNED.getCode())
                            rdoDoublePinned.setChecked(true);
                        else if(pinState == PinStatus.PINNED.getCode())
                            rdoPinned.setChecked(true);
                        else if(pinState == PinStatus.IMPORTED.getCode())
                            rdoNoPin.setChecked(true);
                    }
                    if(pinTag.length() > 0)
                        textPinTag.setText(pinTag);
                    // A date shorter than the eight characters of the yyyyMMdd form leaves the
                    // field empty.
                    if(dueDate.length() > 7)
                    {
                        textFUDate.setText(DateUtils.formatDateWithDay(dueDate, true, true, getContext()));
                        textFUDate.setTag(dueDate);
                    }
                }
            }
            else
            {
                // Double pin cannot be chosen for several messages at once.
                rdoDoublePinned.setEnabled(false);
                // More than one group for an item type means the selected messages disagree on
                // that value.
                if(db.countGroups(ids, ItemType.PIN.getCode()) > 1)
                {
                    rdo_keepOld.setVisibility(View.VISIBLE);
                    rdo_keepOld.setChecked(true);
                }
                else
                {
                    rdo_keepOld.setVisibility(View.GONE);
                    // All selected messages share one pin state here, so any of them will do and
                    // the first key of the map is used; the state is reflected only when positive.
                    int singlepin = db.getMessage(Integer.parseInt((String)selectedMessages.get(selectedMessages.keySet().toArray()[0]))).getPinState();
                    if(singlepin > 0)
                    {
                        if(singlepin == PinStatus.DOUBLEPINNED.getCode())
                            rdoDoublePinned.setChecked(true);
                        else if(singlepin == PinStatus.PINNED.getCode())
                            rdoPinned.setChecked(true);
                        else if(singlepin == PinStatus.IMPORTED.getCode())
                            rdoNoPin.setChecked(true);
                    }
                }

                // Differing tags leave the field blank with the multiple hint, which
                // updateSelectedMessages later checks; otherwise the common tag is shown if
                // non-empty.
                if(db.countGroups(ids, ItemType.TAG.getCode()) > 1) {
                    textPinTag.setHint(multipleTagText);
                    textPinTag.setText("");
                }
                else
                {
                    String singletag = db.getMessage(Integer.parseInt((String)selectedMessages.get(selectedMessages.keySet().toArray()[0]))).getTag();
                    if(singletag.length() > 0)
                        textPinTag.setText(singletag);
                }

                // Dates follow the same rule as tags; an empty common date clears both text and
                // tag.
                if(db.countGroups(ids, ItemType.FUDATE.getCode()) > 1) {
                    textFUDate.setHint(multipleDateText);
                    textFUDate.setText("");
                    textFUDate.setTag("");
                }
                else
                {
                    String singledate = db.getMessage(Integer.parseInt((String)selectedMessages.get(selectedMessages.keySet().toArray()[0]))).getDateTag();
                    if(singledate.length() > 0)
                    {
                        textFUDate.setText(DateUtils.formatDateWithDay(singledate, true, true, getContext()));
                        textFUDate.setTag(singledate);
                    }
                    else
                    {
                        textFUDate.setText("");
                        textFUDate.setTag("");
                    }
                }
            }
            //Pin handler code end



            //Setting menu click listener
            Toolbar tagToolbar = (Toolbar)popupDialog.findViewById(R.id.popupfs_toolbar);
            // Menu clicks go to SaveTagMenuListener and navigation to
            // PinnedNavigationClickListener; both are given this fragment.
            tagToolbar.setOnMenuItemClickListener(new SaveTagMenuListener(this));
            tagToolbar.inflateMenu(R.menu.menu_popuptag);
            tagToolbar.setTitle("PIN & TAG");
            tagToolbar.setNavigationOnClickListener(new PinnedNavigationClickListener(this));

            // The Calendar starts at the current time; a FuDatePickerListener overwrites its year,
            // month and day with the chosen date.
            Calendar cal = Calendar.getInstance();
            FuDatePickerListener fuDatePickerListener = new FuDatePickerListener(this, cal, textFUDate);

            //Clicks for tag dialog
            btnClearDate.setOnClickListener(new ClearFieldClickListener(this, textFUDate));
            btnClearTag.setOnClickListener(new ClearTextListener(this, textPinTag));
            // Tapping the date field opens the picker through PinnedDatePickerClickListener.
            textFUDate.setOnClickListener(new PinnedDatePickerClickListener(this));

            // Every value the popup needs has been read, so the helper is closed before showing.
            db.close();
            popupDialog.show();
        }
        catch (Exception ex)
        {
            if(DateUtils.getDebugEnabled())
                Log.i("PIN popup", "Error");
        }
    }



    /**
     * Saves the popup's pin state, date and tag to every selected message in one updateMessages
     * call with the comma-joined ids. On success it shows a toast, dismisses the popup, requeries
     * this list (which clears the selection) and calls onResume on the fragment at index 1 of the
     * support fragment manager's list so that one reloads too. Any exception, including one from a
     * missing popup, shows "Update Failed".
     */
    final void updateSelectedMessages() {
        try {
            TextView fuDateText = (TextView) rootDecorView.findViewById(R.id.popupfs_fudate);
            // The date comes from the field's tag, not its text; showTagPopup always sets a tag,
            // so an empty string means no date.
            String dateOnly = fuDateText.getTag().toString();

            EditText tagText = (EditText) rootDecorView.findViewById(R.id.popupfs_newtag);
            CheckBox overwriteCheck = (CheckBox) rootDecorView.findViewById(R.id.popupfs_overwriteduplicate);
            String newTag = tagText.getText().toString();
            Boolean ignoreIfPresent = !overwriteCheck.isChecked();

            //Reading the radiobutton value
            RadioGroup pinGroup = (RadioGroup)rootDecorView.findViewById(R.id.popupfs_radiogroup_pin);
            // Stays 0 when none of the three pin buttons is checked, as with the keep-old choice;
            // updateMessages then gets false as its first argument.
            int newPinState = 0;
            if(pinGroup.getCheckedRadioButtonId()==R.id.popupfs_radioButton_doublepin)
                newPinState = PinStatus.DOUBLEPINNED.getCode();
            else if(pinGroup.getCheckedRadioButtonId()==R.id.popupfs_radioButton_pin)
                newPinState = PinStatus.PINNED.getCode();
            else if(pinGroup.getCheckedRadioButtonId()==R.id.popupfs_radioButton_nopin)
                newPinState = PinStatus.IMPORTED.getCode();


            String ids = "";
            Set keyset = selectedMessages.keySet();
            for (Iterator i = keyset.iterator(); i.hasNext();) {
                int key = (Integer) i.next();
                String value = (String) selectedMessages.get(key);
                ids = ids + "," + value;
            }

            // With no selection, nothing is written and no message appears.
            if (ids.length() > 0)
            {
                ids = ids.replaceFirst(",","");
                SmsDatabaseHelper db = new SmsDatabaseHelper(getActivity());
                // The second and third flags depend on whether a field still shows the multiple
                // hint, compared by reference with the strings showTagPopup set. In that case the
                // value counts only if the user entered one: a picked date gives a non-empty tag
                // and true, and a blank field gives false. A field without that hint always passes
                // true, even when empty.
                if( db.updateMessages
                        (newPinState > 0,
                                fuDateText.getHint() == multipleDateText ? fuDateText.getTag().toString().length() > 0 : true,
                                tagText.getHint() == multipleTagText  ? tagText.getText().toString().length() > 0 : true,
                                newPinState,
                                dateOnly,
                                newTag,
                                ids))
                {
                    Toast.makeText(getActivity(), "Updated", Toast.LENGTH_SHORT).show();
                    messageAdapter.notifyDataSetChanged();
                    popupDialog.dismiss();
                    refreshCursor();
                    getActivity().getSupportFragmentManager().getFragments().get(1).onResume();
                }
                else
                    Toast.makeText(getActivity(), "Update Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.v("Error at Update",ex.toString());
            Toast.makeText(getActivity(), "Update Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes every selected message through deleteByIds with the same comma-joined id list, then
     * requeries on success, which also clears the selection. An empty selection does nothing;
     * errors are logged only in debug mode.
     */
    final void deleteSelectedMessages()
    {
        try {
            String ids = "";
            Set keyset = selectedMessages.keySet();
            for (Iterator i = keyset.iterator(); i.hasNext();) {
                int key = (Integer) i.next();
                String value = (String) selectedMessages.get(key);
                ids = ids + "," + value;
            }

            if (ids.length() > 0)
            {
                ids = ids.replaceFirst(",","");
                SmsDatabaseHelper db = new SmsDatabaseHelper(getActivity());
                if(db.deleteByIds(ids))
                {
                    Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_SHORT).show();
                    refreshCursor();
                }
                else
                    Toast.makeText(getActivity(), "Failed to Delete", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            if(DateUtils.getDebugEnabled())
                Log.i("deleteSelected","Error");
        }
    }

    public PinnedMessagesFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the section number into the arguments; returns null only if building the fragment
     * throws.
     */
    public static PinnedMessagesFragment newInstance(int section) {
        PinnedMessagesFragment fragment = null;
        try
        {
            fragment = new PinnedMessagesFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, section);
            fragment.setArguments(args);
            return fragment;
        }
        catch (Exception ex)
        {
            if(DateUtils.getDebugEnabled())
                Log.d("","Error@: ");
            return null;
        }
    }

    /**
     * Syncs the controls that depend on the selection inside v. Select-all is checked only when
     * the adapter has rows and every row is selected: 5 rows with 5 selected checks it, while 5
     * rows with 4 selected leaves it unchecked. The count shows "-" for an empty selection. The
     * delete and tag menu items are visible only while something is selected, so the menu offers
     * them only with a selection.
     */
    void updateFilterDisplay(View v)
    {
        try {
            CheckBox checkBoxAllSelected = (CheckBox) v.findViewById(R.id.fragmentmesssage_select);
            checkBoxAllSelected.setChecked(false);
            if(messageAdapter!=null && messageAdapter.getCount() > 0 && messageAdapter.getCount()==selectedMessages.size())
                checkBoxAllSelected.setChecked(true);

            TextView selectedItemCount = (TextView) v.findViewById(R.id.fragmentmesssage_filtercount);
            selectedItemCount.setText("-");
            if (selectedMessages.size() > 0)
                selectedItemCount.setText(Integer.toString(selectedMessages.size()));

            //Managing Toolbar View State
            if (optionsMenu != null) {
                MenuItem itemDelete = optionsMenu.findItem(R.id.action_delete);
                MenuItem itemTag = optionsMenu.findItem(R.id.action_tag);

                if (selectedMessages.size() > 0)
                {
                    if (itemDelete != null)
                        itemDelete.setVisible(true);
                    if(itemTag != null)
                        itemTag.setVisible(true);
                }
                else
                {
                    if (itemDelete != null)
                        itemDelete.setVisible(false);
                    if(itemTag != null)
                        itemTag.setVisible(false);
                }
            }

            if(DateUtils.getDebugEnabled())
                Log.i("setFilterDisplay","Completed");
        } catch (Exception ex) {
            if(DateUtils.getDebugEnabled())
                Log.d("setFilterDisplay","Error");
        }
    }

    /**
     * Shows the item count from filterState, or "-" when it is zero, and enables select-all only
     * when the count is positive. Views are found through fragmentView; the v argument is not
     * read.
     */
    void setCurrentContextInfo(View v) {
        try {
            TextView contextInfo = (TextView) fragmentView.findViewById(R.id.fragmentmesssage_contextinfo);
            CheckBox cbSelectAll = (CheckBox) fragmentView.findViewById(R.id.fragmentmesssage_select);

            cbSelectAll.setEnabled(false);
            contextInfo.setText("-");
            int count = filterState.getItemCount();
            if(count > 0)
            {
                contextInfo.setText(Integer.toString(count));
                cbSelectAll.setEnabled(true);
            }

            // Fetching the seleted position
            if (messageAdapter != null) {
                if (messageAdapter.filterText.length() > 0) {
                    int resultCount = messageAdapter.resultCount;
                } else {
                    int adapterCount = messageAdapter.getCount();
                }
                int itemCount = filterState.getItemCount();
                if(itemCount > 0)
                {
                    contextInfo.setText(Integer.toString(itemCount));
                    cbSelectAll.setEnabled(true);
                }

                if(DateUtils.getDebugEnabled())
                    Log.i("setCurrentContextInfo","Completed");
            }
        } catch (Exception ex) {
            if(DateUtils.getDebugEnabled())
                Log.d("setCurrentContextInfo","Pinned-Error");
        }
    }

    /**
     * Requeries the list: a text search over all pinned items when filterState.getAllItems is
     * true, otherwise the date bucket at filterState.getPosition. It then updates the count shown
     * and clears the selection, since row positions may have changed. It shows the double-pin
     * button only for a positive getFirstDoublePinnedId, and sets the empty-state text and filter
     * buttons from whether any double-pinned or pinned message exists. An exception is logged only
     * in debug mode and leaves the remaining steps undone.
     */
    public void refreshCursor() {
        try {
            SmsDatabaseHelper db = new SmsDatabaseHelper(getActivity());
            Cursor cur;

            //Seting up the search
            if (filterState.getAllItems())
                cur = db.searchPinned(filterState.getFilter());
            else
                cur = db.queryPinnedByDateBucket(filterState.getPosition());

            // changeCursor closes the cursor it replaces.
            messageAdapter.changeCursor(cur);
            // The count must be stored before setCurrentContextInfo runs, because that method
            // displays it.
            filterState.setItemCount(cur.getCount());

            //Setting Current Position
            setCurrentContextInfo(getActivity().getSupportFragmentManager().getFragments().get(0).getView());
            messageAdapter.notifyDataSetChanged();
            messageListView.invalidateViews();
            messageListView.refreshDrawableState();

            //Set message location info
            setCurrentContextInfo(getActivity().getSupportFragmentManager().getFragments().get(0).getView());

            //Reinitialising the input view attributes
            clearSelection(getActivity().getSupportFragmentManager().getFragments().get(0).getView());

            //Setting doublepin flotawing button state
            FloatingActionButton fabDoublePinned = (FloatingActionButton) getActivity().getWindow().getDecorView().findViewById(R.id.fab_doublepin);
            int firstDoublePinnedId = db.getFirstDoublePinnedId();
            if(firstDoublePinnedId > 0) {
                fabDoublePinned.setVisibility(View.VISIBLE);
            } else {
                fabDoublePinned.setVisibility(View.INVISIBLE);
            }

            int pinnedCount = db.countMessages(false, PinStatus.PINNED);
            TextView empty = (TextView) fragmentView.findViewById(R.id.fragmentmesssage_nothingfound);

            //Setting the filter and search option depending upon overall dataset
            ImageButton btnDate = (ImageButton) fragmentView.findViewById(R.id.fragmentmesssage_imageView_datefilter);
            ImageButton btnFilter = (ImageButton) fragmentView.findViewById(R.id.fragmentmesssage_imageView_textfilter);
            // With any double-pinned or pinned message, the empty text hides; the filter buttons
            // are re-enabled only while the date button is visible, otherwise their state is left
            // unchanged. With none, both buttons are disabled and given their disabled icons.
            if (firstDoublePinnedId > 0 || pinnedCount > 0) {
                empty.setVisibility(View.GONE);
                if(btnDate.getVisibility() == View.VISIBLE) {
                    btnDate.setEnabled(true);
                    btnDate.setImageResource(R.drawable.ic_notifications_on_24dp);
                    btnFilter.setEnabled(true);
                    btnFilter.setImageResource(R.drawable.ic_search_24dp);
                }
            }
            else
            {
                empty.setVisibility(View.VISIBLE);
                btnDate.setEnabled(false);
                btnDate.setImageResource(R.drawable.ic_notifications_on_disabled_24dp);
                btnFilter.setEnabled(false);
                btnFilter.setImageResource(R.drawable.ic_search_disabled_24dp);
            }
            db.close();
        }
        catch (Exception ex)
        {
            if(DateUtils.getDebugEnabled())
                Log.i("@Pinned", "Refresh Cursor Error");
        }
    }

    /**
     * Inflates the list, binds an adapter over the pinned search with no filter, and wires the
     * search field, row clicks, filter buttons and select-all. The helper opened here stays open
     * because SearchFilterProvider keeps it for later filter queries.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        SmsDatabaseHelper db = new SmsDatabaseHelper(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        fragmentView = rootView;

        //Getting controls
        messageListView = (ListView) rootView.findViewById(R.id.fragmentmessage_listviewsms);

        //Getting the searchbox
        searchField = (EditText) rootView.findViewById(R.id.fragmentmesssage_search);

        //Getting all selected checkbox
        CheckBox allSelectedCheckBox = (CheckBox) rootView.findViewById(R.id.item_message_checkBox);

        //Geting sms
        Cursor smsCursor = db.searchPinned(null);

        //Setting CurrentContext Info data
        filterState.setItemCount(0);
        // fragmentView is assigned above because setCurrentContextInfo reads its views through it;
        // with the count reset to 0, it shows "-" and disables select-all.
        setCurrentContextInfo(getActivity().getSupportFragmentManager().getFragments().get(0).getView());

        //Binding Resources
        String[] fromColumns = {"address", "body", "receivedon", "fudate", "tags", "pintype"};
        // Each column name maps to the view id at the same index, so both arrays must keep the
        // same order and length.
        int[] toViews = {R.id.item_message_textView_address, R.id.item_message_textView_body,
                R.id.item_message_textView_date, R.id.item_message_textView_fudate,
                R.id.item_message_TextViewTag, R.id.item_message_PIN};

        messageAdapter = new PinnedMessageCursorAdapter(this, getActivity(),
                R.layout.item_message_main, smsCursor, fromColumns, toViews, 0);
        // Filtering runs through SearchFilterProvider, which requeries by filterState and clears
        // the selection.
        messageAdapter.setFilterQueryProvider(new SearchFilterProvider(this, rootView, db));
        messageListView.setAdapter(messageAdapter);
        // Starts with an empty selection, which also hides the delete and tag menu items if the
        // menu exists.
        clearSelection(rootView);
        setCurrentContextInfo(rootView);

        //Add Listener
        searchField.addTextChangedListener(new PinnedSearchTextWatcher(this));
        messageListView.setOnItemClickListener(new PinnedMessageItemClickListener(this, rootView) );
        messageListView.setOnItemLongClickListener(new PinnedMessageItemLongClickListener(this, rootView));

        //Geting the Buttons Click Event
        ImageButton btnDate = (ImageButton) rootView.findViewById(R.id.fragmentmesssage_imageView_datefilter);
        ImageButton btnFilter = (ImageButton) rootView.findViewById(R.id.fragmentmesssage_imageView_textfilter);
        ImageButton btnCancelFilter = (ImageButton) rootView.findViewById(R.id.fragmentmesssage_imageView_cancelfilter);
        EditText sms_inputFilterText = (EditText) rootView.findViewById(R.id.fragmentmesssage_search);
        TextView filterInfoText = (TextView) rootView.findViewById(R.id.fragmentmesssage_filter_info);

        btnDate.setOnClickListener(new ShowDialogClickListener(this));

        // Search input field
        btnFilter.setOnClickListener(new TextFilterClickListener(this, sms_inputFilterText, btnCancelFilter, btnDate, btnFilter, filterInfoText));

        //Resetting Search field
        btnCancelFilter.setOnClickListener(new PinnedCancelFilterClickListener(this, btnDate, btnFilter, filterInfoText, sms_inputFilterText, btnCancelFilter));

        CheckBox cbSelectAll = (CheckBox) rootView.findViewById(R.id.fragmentmesssage_select);
        cbSelectAll.setOnClickListener(new PinnedSelectAllClickListener(this, cbSelectAll, rootView));

        return rootView;
    }

    /**
     * Keys are list positions, so removing an unselected position changes nothing except
     * refreshing the display.
     */
    public void removeFromSelection(int position, View view) {
        selectedMessages.remove(position);
        updateFilterDisplay(view);
    }

    /**
     * Selecting a position that is already present replaces its id, so the count does not grow.
     */
    public void addToSelection(int position, String id, View view) {
        selectedMessages.put(position, id);
        updateFilterDisplay(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so that updateFilterDisplay can show or hide the delete and tag items; a new menu
        // takes the selection's state at once.
        optionsMenu = menu;
        updateFilterDisplay(getView());
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void clearSelection(View view) {
        selectedMessages.clear();
        updateFilterDisplay(view);
    }

    /**
     * Handles the delete and tag menu items and returns false for any other id, so the framework
     * can pass it on. Delete asks for confirmation only when the "settings_data_promptondelete"
     * preference is true; it defaults to false, which deletes at once.
     */
    private boolean invokeOptionsItem(int itemId) {
        boolean result = true;
        switch (itemId) {
            case R.id.action_delete:
                SharedPreferences sharedPref  = PreferenceManager.getDefaultSharedPreferences(this.getContext());
                Boolean confirmPromptDelete = sharedPref.getBoolean("settings_data_promptondelete", false);
                if(confirmPromptDelete)
                    deleteConfirmDialog.show(getActivity().getFragmentManager(), "");
                else
                    deleteSelectedMessages();
                break;
            case R.id.action_tag:
                showTagPopup();
                break;
            default:
                // If we got here, the user's action was not recognized.
                result = false;
                break;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return invokeOptionsItem(item.getItemId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation savedInstanceState is null, so reading it throws; the catch swallows
        // the exception and selectedMessages keeps its fresh empty map.
        try {
            //Restoring selection
            selectedMessages = (HashMap) savedInstanceState.getSerializable("HashMapPinned");
            updateFilterDisplay(getView());
        } catch (Exception ex) {
            if(DateUtils.getDebugEnabled())
                Log.i("", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Storing Selection
        outState.putSerializable("HashMapPinned", selectedMessages);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Requeries on each resume, so changes made elsewhere show when the page returns;
        // updateSelectedMessages also calls onResume directly on the fragment at index 1.
        refreshCursor();
    }

    @Override
    public void onPause()
    {
        try
        {
            // Any exception from dismissing is ignored, here and in onStop and onDestroyView, so
            // the super call after it still runs.
            fuDateFilterDialog.dismiss();
        }
        catch (Exception ex){}
        super.onPause();
    }

    @Override
    public void onStop()
    {
        try
        {
            fuDateFilterDialog.dismiss();
        }
        catch (Exception ex){}
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        try
        {
            fuDateFilterDialog.dismiss();
        }
        catch (Exception ex){}
        // The pin and tag popup belongs to the activity's window, so it goes with the view.
        try { popupDialog.dismiss(); } catch (Exception ex) { }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // super runs first; the static field is cleared only when the activity is finishing.
        super.onDestroy();
        // Kept across a screen turn, where a date picker that the system restores still reads it.
        if (getActivity().isFinishing()) fuDateField = null;
    }

}
