package com.gardetix.pintext;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * A full-screen activity that shows and hides the system UI (i.e.
 * status bar and navigation/system bar) with user interaction.
 */
public class ViewSMSFullScreenActivity extends AppCompatActivity {

	View controlsView;
	View contentView;
	/**
	 * True while the controls are showing. toggle switches between the two states.
	 */
	private boolean controlsVisible;
	private final Handler uiHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_sms_fullscreen);

		controlsVisible = true;
		controlsView = findViewById(R.id.fullscreen_content_controls);
		contentView = findViewById(R.id.fullscreen_content);

		contentView.setOnClickListener(new FullScreenClickListener(this));
		findViewById(R.id.dummy_button).setOnTouchListener(touchListener);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		scheduleAutoHide(100);
	}


	/**
	 * Touch listener to use for in-layout UI controls to delay hiding the
	 * system UI. This is to prevent the jarring behavior of controls going away
	 * while interacting with activity UI.
	 */
	private final View.OnTouchListener touchListener = new FullScreenTouchListener(this);

    private final Runnable hideSystemUiRunnable = new FullScreenHideUiRunnable(this);


	/**
	 * Delay between UI widget updates and a change of the status and
	 * navigation bar.
	 */
	private static final int UI_ANIMATION_DELAY = 300;
	private final Runnable showControlsRunnable = new FullScreenShowActionBarRunnable(this);

	/**
	 * Schedules a call to hide() in milliseconds, canceling any
	 * previously scheduled calls.
	 */
	void scheduleAutoHide(int delayMillis) {
		// Removing first keeps at most one pending auto-hide, so repeated calls restart the timer
		// instead of stacking.
		uiHandler.removeCallbacks(autoHideRunnable);
		uiHandler.postDelayed(autoHideRunnable, delayMillis);
	}

	private final Runnable autoHideRunnable = new FullScreenDelayRunnable(this);

	final void toggle() {
		if (controlsVisible) {
            hide();
		} else {
			show();       
		}
	}

    final void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        // Cancels the pending opposite transition so it can't run after this one. The new runnable
        // fires after 300 ms.
        uiHandler.removeCallbacks(showControlsRunnable);
        uiHandler.postDelayed(hideSystemUiRunnable, UI_ANIMATION_DELAY);
    }

	@SuppressLint("InlinedApi")
	private void show() {
		// Show the system bar
		contentView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		// State flips at once, before the delayed runnable runs, so a tap during the 300 ms delay
		// toggles back.
		controlsVisible = true;
		// Schedule a runnable to display UI elements after a delay
		uiHandler.removeCallbacks(hideSystemUiRunnable);
		uiHandler.postDelayed(showControlsRunnable, UI_ANIMATION_DELAY);
	}
}
