/*
 * Shows one stored message, chosen by the MESSAGE_ID extra, and lets the user edit its pin state,
 * tag and date, delete it, copy it, or lock the screen rotation. loadMessage reads the message
 * through SmsDatabaseHelper into the text views and into messageFudate, messageTag and pinType.
 * showDetails later reads those three fields to show or hide the detail views and menu items.
 * Tapping toggles detailsVisible. The tag popup writes back through saveTagChanges, which reloads
 * the message and redraws the details. showDetails and updateRotationLock reach menu items through
 * optionsMenu, which is only set once onCreateOptionsMenu has run.
 */
package com.gardetix.pintext;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsMessage;
import com.gardetix.pintext.data.SmsDatabaseHelper;

import java.util.Calendar;

public class ViewMessageActivity extends AppCompatActivity implements View.OnLongClickListener {

	/**
	 * Decimal id string from the intent; it is parsed to int for loading, deleting and saving.
	 */
	String messageId;
	View rootView;
	/**
	 * Raw stored date string; an empty string means no date is shown.
	 */
	String messageFudate;
	String messageTag;
	/**
	 * Compared against PinStatus codes; any other value shows no pin icon and checks no radio
	 * button.
	 */
	int pinType = 0;
	Menu optionsMenu;
	/**
	 * Starts false, so the details are hidden until the first tap.
	 */
	Boolean detailsVisible = false;
	/**
	 * onCreate overwrites this from the settings_general_lockviewscreen preference, and
	 * onRestoreInstanceState overwrites it from the saved state.
	 */
	Boolean screenLocked = true;
	/**
	 * Both dialogs are built when the activity is constructed, each holding this activity.
	 */
	DialogFragment deleteDialog = new DeleteDialogFragment(this);
	DialogFragment infoDialog = new PopupDialogFragment(this);
	/**
	 * tagDialog and popupView are set by showTagPopup, and saveTagChanges reads the fields through
	 * popupView, so the popup must have been shown first.
	 */
	Dialog tagDialog;
	View popupView;
	/**
	 * Released in onDestroy once the activity is finishing.
	 */
	static EditText fudateField;
	
	/**
	 * A null result and any exception, including a date that fails to parse as a long, both show
	 * "Message Not Found" and finish the activity.
	 */
	private void loadMessage(int msg_id) {
		try {
			TextView tv_address = (TextView)findViewById(R.id.view_message_textView_address);
			TextView tv_date = (TextView)findViewById(R.id.view_message_textView_date);
			TextView tv_body = (TextView)findViewById(R.id.view_message_textView_body);
			SmsDatabaseHelper db = new SmsDatabaseHelper(this);
			SmsMessage message = db.getMessage(msg_id);
			if (message != null) {
				tv_address.setText(message.getContactName());
				// The date's string form is parsed as epoch milliseconds before it is formatted.
				tv_date.setText(DateUtils.formatDateTimeWithDay(Long.parseLong(message.getDate().toString()),false,true));
				tv_body.setText(message.getBody());
				messageFudate = message.getDateTag();
				messageTag = message.getTag();
				pinType = message.getPinState();
			} else {
				Toast.makeText(this, "Message Not Found", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			if (DateUtils.getDebugEnabled()) {
				Log.i("View Message", "Error at ShowSMS");
			}
			Toast.makeText(this, "Message Not Found", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Both try blocks use optionsMenu. While it is still null, the catch absorbs the failure; in
	 * the second block this happens only after the view changes have been made.
	 */
	void showDetails(Boolean show) {
		try {
			optionsMenu.findItem(R.id.action_copy).setVisible(false);
			TextView body = (TextView)findViewById(R.id.view_message_textView_body);
			body.setBackgroundColor(body.getDrawingCacheBackgroundColor());
		} catch (Exception e) {}
		try {
			ImageView icon = ((ImageView)findViewById(R.id.view_message_imageViewfudate));
			TextView fudate = ((TextView)findViewById(R.id.view_message_textView_fudate));
			TextView tag = (TextView)findViewById(R.id.view_message_TextViewTag);
			TextView pinCode = (TextView)findViewById(R.id.view_message_PIN);
			ImageView pin = (ImageView) findViewById(R.id.view_message_imageViewPINTypesinglePIN);
			ImageView dpin = (ImageView) findViewById(R.id.view_message_imageViewPINTypeDoublePIN);
			// Hiding resets every detail view, while showing only turns views on. For example, a
			// tag that is now empty stays hidden only because an earlier hide call made it
			// invisible.
			if (!show) {
				icon.setVisibility(View.GONE);
				fudate.setVisibility(View.GONE);
				tag.setVisibility(View.INVISIBLE);
				pin.setVisibility(View.INVISIBLE);
				dpin.setVisibility(View.INVISIBLE);
			} else {
				if (messageTag.length() >0) {
					tag.setVisibility(View.VISIBLE);
					tag.setText(messageTag);

				}
				if (messageFudate.length() >0) {
					icon.setVisibility(View.VISIBLE);
					fudate.setVisibility(View.VISIBLE);
					// getDateColor returns a colour resource id, which is resolved here for both
					// the icon and the text.
					int color = DateUtils.getDateColor(messageFudate);
					icon.setColorFilter(getResources().getColor(color));
					fudate.setTextColor(getResources().getColor(color));
					fudate.setText(DateUtils.formatDateWithDay(messageFudate, false, true, getBaseContext()));
				}
				// A double pin shows only the double icon; a single pin shows only the single
				// icon; any other state shows neither.
				if (pinType==PinStatus.DOUBLEPINNED.getCode()) {
					dpin.setVisibility(View.VISIBLE);
				}  else if (pinType==PinStatus.PINNED.getCode()) {
					pin.setVisibility(View.VISIBLE);
				} 
			}
			MenuItem showDel = optionsMenu.findItem(R.id.action_delete);
			MenuItem showTag = optionsMenu.findItem(R.id.action_tag);
			if (!show) {
				showDel.setVisible(false);
				showTag.setVisible(false);
			} else {
				showDel.setVisible(true);
				showTag.setVisible(true);
			}
		} catch (Exception e) {
			if (DateUtils.getDebugEnabled()) {
				Log.i("View Message", "Error at ShowDetails");
			}}
	}

	/**
	 * Locking pins the orientation the screen has now: when held in landscape it requests
	 * SCREEN_ORIENTATION_LANDSCAPE, so turning the device keeps landscape. An orientation that is
	 * neither landscape nor portrait falls back to unspecified, the same as unlocking.
	 */
	private void updateRotationLock() {
		try {
			MenuItem lockitem = optionsMenu.findItem(R.id.action_rotation_lock);
			if (screenLocked) {
				lockitem.setIcon(R.drawable.ic_screen_lock_rotation_24dp);
				final int orientation = getResources().getConfiguration().orientation;
				switch (orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				default:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					break;
				}
			} else {
				lockitem.setIcon(R.drawable.ic_screen_lock_rotation_disabled_24dp);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
			if (DateUtils.getDebugEnabled()) {
				Log.i("@Screenlock-Err", Boolean.toString(screenLocked));
			}
		}
	}

	/**
	 * The activity closes only when deleteById reports success; a failed parse or database error
	 * is only logged, and only while debug is on.
	 */
	final void deleteMessage() {
		try {
			Integer id = Integer.parseInt(messageId);
			SmsDatabaseHelper db = new SmsDatabaseHelper(this);
			Boolean result = db.deleteById(id);
			if (result) {
				Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "Failed to Delete", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			if (DateUtils.getDebugEnabled()) {
				Log.i("deleteSelected", "Error");
			}
		}
	}

	/**
	 * Builds the pin and tag popup from a layout shared with multi-message editing. It hides the
	 * message count, the duplicate checkbox, the keep-old option and the multiple-message views.
	 * If anything fails, the popup is silently left unshown.
	 */
	private void showTagPopup() {
		try {
			tagDialog = new Dialog(this, android.R.style.Theme_Material_Dialog_Presentation);
			tagDialog.setContentView(R.layout.popupfs_tag);
			popupView = tagDialog.getWindow().getDecorView();
			TextView messagecount =  (TextView)popupView.findViewById(R.id.popupfs_messagecount);
			TextView multiplemsgs = (TextView)popupView.findViewById(R.id.popupfs_text_multiple);
			ImageView multipleicon = (ImageView)popupView.findViewById(R.id.popupfs_imageview_multiple);
			CheckBox duplicates = (CheckBox)popupView.findViewById(R.id.popupfs_overwriteduplicate);
			RadioButton keepold = (RadioButton)popupView.findViewById(R.id.popupfs_radioButton_keepold);
			ImageButton clearfudate = ((ImageButton)popupView.findViewById(R.id.popupfs_imagebutton_clearfudate));
			ImageButton cleartag = ((ImageButton)popupView.findViewById(R.id.popupfs_imagebutton_cleartag));
			duplicates.setVisibility(View.GONE);
			keepold.setVisibility(View.GONE);
			messagecount.setVisibility(View.INVISIBLE);
			multiplemsgs.setVisibility(View.GONE);
			multipleicon.setVisibility(View.GONE);
			RadioButton doublep = (RadioButton)popupView.findViewById(R.id.popupfs_radioButton_doublepin);
			RadioButton singlep = (RadioButton)popupView.findViewById(R.id.popupfs_radioButton_pin);
			RadioButton notp = (RadioButton)popupView.findViewById(R.id.popupfs_radioButton_nopin);
			doublep.setVisibility(View.VISIBLE);
			// The static field and the local variable refer to the same date field; the static one
			// stays reachable after the activity is recreated.
			fudateField = (EditText)popupView.findViewById(R.id.popupfs_fudate);
			EditText fudate = (EditText)popupView.findViewById(R.id.popupfs_fudate);
			EditText tag = (EditText)popupView.findViewById(R.id.popupfs_newtag);
			if (messageTag.length() > 0) {
				tag.setText(messageTag);
			}
			// A stored date is used only when it is longer than seven characters. The display text
			// is formatted, while the raw value goes into the view's tag for saveTagChanges;
			// otherwise both are emptied.
			if (messageFudate.length() > 7) {
				fudate.setText(DateUtils.formatDateWithDay(messageFudate, true, true, getBaseContext()));
				fudate.setTag(messageFudate);
			} else {
				fudate.setText("");
				fudate.setTag("");
			}

			//Assign the PIN Type
			if (pinType > 0) {
				if (pinType==PinStatus.DOUBLEPINNED.getCode()) {
					doublep.setChecked(true);
				} else if (pinType==PinStatus.PINNED.getCode()) {
					singlep.setChecked(true); 
				} else if (pinType==PinStatus.IMPORTED.getCode()) {
					notp.setChecked(true); }
			}

			// Set up the toolbar
			Toolbar tb = (Toolbar) tagDialog.findViewById(R.id.popupfs_toolbar);
			tb.setOnMenuItemClickListener(new ViewMessageMenuListener(this));
			tb.inflateMenu(R.menu.menu_popuptag);
			tb.setTitle("PIN & TAG");
			tb.setNavigationOnClickListener(new ViewMessageToolbarListener(this));

			// Create the date listener
			Calendar calendar = Calendar.getInstance();
			new ViewMessageDateListener(this,calendar, fudate);

			clearfudate.setOnClickListener(new ViewMessageClearListener(this,fudate));
			cleartag.setOnClickListener(new ViewMessageClearTextListener(this,tag));

			// Show date picker
			fudate.setOnClickListener(new ShowDatePickerClickListener(this));
			tagDialog.show();
		} catch (Exception e) { }
	}

	/**
	 * Takes the date, tag and pin from the popup and writes them with updateMessages for this
	 * message id. A failure, whether reported or thrown, shows "Update Failed" and leaves the
	 * popup open.
	 */
	final void saveTagChanges () {
		try {
			// Set FUDATE
			TextView fudateField = ((TextView)popupView.findViewById(R.id.popupfs_fudate));
			String fudate = "";
			if (fudateField.getText() != null) {
				// A date is saved only when the displayed text is not empty ("Today" counts). The
				// saved value is the raw date from the tag, not the display text; otherwise the
				// date is saved empty.
				if (fudateField.getText().toString().length() > 0){
					fudate = fudateField.getTag().toString();
				}
			}
			// Set TAG
			EditText tagField = (EditText)popupView.findViewById(R.id.popupfs_newtag);
			// Should we skip duplicates?
			CheckBox overWriteField = ((CheckBox)popupView.findViewById(R.id.popupfs_overwriteduplicate));
			Boolean skipDuplicates = !overWriteField.isChecked();
			// Set the PIN
			RadioGroup pinField = ((RadioGroup)popupView.findViewById(R.id.popupfs_radiogroup_pin));
			// Stays 0 when no pin radio is checked.
			int pintype = 0;
			if (pinField.getCheckedRadioButtonId()==R.id.popupfs_radioButton_doublepin) {
				pintype = PinStatus.DOUBLEPINNED.getCode();
			} else if (pinField.getCheckedRadioButtonId()==R.id.popupfs_radioButton_pin) {
				pintype = PinStatus.PINNED.getCode();
			} else if (pinField.getCheckedRadioButtonId()==R.id.popupfs_radioButton_nopin) {
				pintype = PinStatus.IMPORTED.getCode();
			}
			// Save the changes
			SmsDatabaseHelper db = new SmsDatabaseHelper(this);
			Boolean result = db.updateMessages(true,true,true,pintype,fudate,tagField.getText().toString(),messageId);
			if (result) {
				// On success the message is reloaded. showDetails(false) clears every detail view
				// before redrawing, so removed values vanish, and then the popup is dismissed.
				loadMessage(Integer.parseInt(messageId));
				showDetails(false);
				showDetails(detailsVisible);
				tagDialog.dismiss();
				Toast.makeText(this, "Updated", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.v("Error at Update",e.toString());
			Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only shows a short toast; it changes no stored data.
	 */
	final void onDialogOkPressed() {
		try {
			Toast.makeText(this, "dialogokpressed", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			if (DateUtils.getDebugEnabled()) {
				Log.i("dialogokpressed", "Error");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_message);
		// The extra must hold a decimal integer string, because it is parsed here and again on
		// delete and save.
		messageId = getIntent().getExtras().getString("MESSAGE_ID");

		rootView = getWindow().getDecorView().getRootView();
		// A long press anywhere in the window shows the "Long Click" toast from onLongClick.
		rootView.setOnLongClickListener(this); 
		loadMessage(Integer.parseInt(messageId));
		showDetails(detailsVisible);
		screenLocked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settings_general_lockviewscreen", false);
		TextView body = (TextView) findViewById(R.id.view_message_textView_body);
		// Taps on the body and its scroll view both use the same toggle listener; a long press on
		// the body has its own listener.
		body.setOnClickListener(new ViewMessageToggleClickListener(this));
		ScrollView sv = (ScrollView) findViewById(R.id.view_message_scrollview_body);
		sv.setOnClickListener(new ViewMessageToggleClickListener(this));
		body.setOnLongClickListener(new TextLongClickListener(this,body));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pin and tag popup belongs to this window, so it goes with it.
		try { tagDialog.dismiss(); } catch (Exception e) {}
		// Kept across a screen turn, where a date picker that the system restores still reads it.
		if (isFinishing()) fudateField = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_viewmessage, menu);
		// Stored so that showDetails and updateRotationLock can reach menu items; the lock is
		// applied here because the lock icon is only available from this point.
		optionsMenu = menu;
		updateRotationLock();
		return true;
	}

	@Override
	public boolean onLongClick(View v) {
		Toast.makeText(this, "Long Click", Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true, so every id checked below counts as handled, including the rotation-open
		// item that does nothing; only unknown ids go to the superclass.
		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.action_delete) {
			// The prompt is off by default, so without the setting a delete happens immediately
			// with no confirmation.
			boolean confirm = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("settings_data_promptondelete", false);
			if (confirm) {
				deleteDialog.show(getFragmentManager(), "");
			} else {
				deleteMessage();
			}
		} else if (id == R.id.action_tag) {
			showTagPopup();
		} else if (id == R.id.action_rotation_open) {
		} else if (id == R.id.action_rotation_lock) {
			screenLocked = !screenLocked;
			updateRotationLock();
		} else if (id == R.id.action_copy) {
			try {
				String message;
				TextView body = (TextView)findViewById(R.id.view_message_textView_body);
				message = body.getText().toString();
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The whole body text is copied, then the copy item is hidden again and the body
				// background is reset.
				clipboard.setPrimaryClip(ClipData.newPlainText("simple text", message));
				item.setVisible(false);
				Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
				body.setBackgroundColor(body.getDrawingCacheBackgroundColor());
			} catch (Exception e) {}
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
		try {
			// The key matches onSaveInstanceState, so the saved lock state replaces the preference
			// value read in onCreate.
			screenLocked = savedInstanceState.getBoolean("screenlocked");
			updateRotationLock();
		} catch (Exception e) {}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the rotation lock state
		savedInstanceState.putBoolean("screenlocked", screenLocked);
		super.onSaveInstanceState(savedInstanceState);
	}

	public void screenTapped(View v) {
		// Each tap flips between hidden and shown details; starting from false, the first tap
		// shows them.
		detailsVisible = !detailsVisible;
		showDetails(detailsVisible);
	}



}
