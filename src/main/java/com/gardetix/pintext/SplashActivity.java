/*
 * Shows an animated splash screen and then opens MainActivity, either after a delay or when the
 * screen is tapped. onCreate first checks the message database, then either shortens the delay
 * when the quick splash setting is on, or hides the views and starts two animation chains. In one
 * chain the three text views fade in one after another; in the other the logo fades in and then
 * out. onAnimationEnd drives each next step, and startMainActivity's splashShown flag lets
 * MainActivity be started and this activity finished at most once.
 */
package com.gardetix.pintext;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.DatabaseChecker;
import com.gardetix.pintext.data.SmsDatabaseHelper;

public class SplashActivity extends Activity implements Animation.AnimationListener {
	// Time before the main activity is started, in milliseconds
	private int splashDelay = 4500; 
	/**
	 * Replaced at each text step; onAnimationEnd compares against the latest instance only, so
	 * only the animation started last can advance the chain.
	 */
	Animation fadeInAnimation;
	Animation logoFadeInAnimation;
	Animation logoFadeOutAnimation;
	/**
	 * Number of the text step now fading in (1 Get, 2 Pin, 3 Use); it stays 0 until onCreate
	 * pre-increments it.
	 */
	int animationStep = 0;
	/**
	 * Set by the first startMainActivity call, so a tap and the delayed start cannot both launch
	 * MainActivity.
	 */
	Boolean splashShown = false;
	/**
	 * Holds the delayed start, so that onDestroy can drop it when the user leaves first.
	 */
	Handler splashHandler = new Handler();


	/**
	 * Hides the logo and the three texts so that each appears only when its own fade-in starts; if
	 * a view is missing, the exception is caught and logged.
	 */
	private void hideSplashViews() {
		try {
			ImageView logo = ((ImageView)findViewById(R.id.splash_imageView_prodlogo));
			logo.setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.splash_textViewGet)).setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.splash_textViewPin)).setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.splash_textViewUse)).setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			Log.i("Splash", "Error-startMainActivity");
		}
	}

	/**
	 * Picks the text view for step 1, 2 or 3, makes it visible and fades it in. The listener is
	 * attached only to the animation loaded after the switch, which is also the one left in
	 * fadeInAnimation, so onAnimationEnd recognises exactly that instance. Any other step number
	 * falls back to the Get view.
	 */
	private void animateTextStep(int step) {
		TextView t = (TextView)findViewById(R.id.splash_textViewGet);
		switch (step) {
		case 1: t = ((TextView)findViewById(R.id.splash_textViewGet)); 
		t.setVisibility(View.VISIBLE); 
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		t.startAnimation(fadeInAnimation);
		break;
		case 2: t = ((TextView)findViewById(R.id.splash_textViewPin)); 
		t.setVisibility(View.VISIBLE);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		t.startAnimation(fadeInAnimation);
		break;
		case 3: t = ((TextView)findViewById(R.id.splash_textViewUse)); 
		t.setVisibility(View.VISIBLE);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		t.startAnimation(fadeInAnimation);
		break;
		}
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		t.startAnimation(fadeInAnimation);
		fadeInAnimation.setAnimationListener(this);
	}

	/* Starts the Main Activity once, after the delay or when the user taps the screen */
	final void startMainActivity() {
		if (!splashShown) {
			splashShown = true;
			try {
				// Every splash view is made visible before leaving, which undoes the hidden state
				// when the tap comes mid-animation.
				ImageView logo = ((ImageView)findViewById(R.id.splash_imageView_prodlogo));
				logo.setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.splash_textViewGet)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.splash_textViewPin)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.splash_textViewUse)).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				if (DateUtils.getDebugEnabled()) {
					Log.i("Splash", "Error-startMainActivity");
				} }
			// Starting MainActivity and then finishing takes the splash off the back stack, so
			// Back from MainActivity does not return here.
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			// close this activity
			finish();
		}
	}

	/* Fade in the logo */
	private void fadeInLogo() {
		ImageView logo = ((ImageView)findViewById(R.id.splash_imageView_prodlogo));
		logo.setVisibility(View.VISIBLE);
		logoFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		logo.startAnimation(logoFadeInAnimation);
		// Through this listener, onAnimationEnd starts the fade-out once the fade-in finishes.
		logoFadeInAnimation.setAnimationListener(this);
	}

	private void fadeOutLogo() {
		ImageView logo = ((ImageView)findViewById(R.id.splash_imageView_prodlogo));
		logoFadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		logo.startAnimation(logoFadeOutAnimation);
		logoFadeOutAnimation.setAnimationListener(this);
	}

	private void checkDatabase() {
		try {
			// When the checker reports the database missing, a helper is opened and a count is run
			// on it; the count itself is discarded.
			boolean dbExists = DatabaseChecker.databaseExists(getApplicationContext(), "abcdmobilepinsms");
			if (!dbExists) {
				SmsDatabaseHelper db = new SmsDatabaseHelper(this);
				db.countMessages(false, PinStatus.DOUBLEPINNED);
				db.close();
			}
		} catch (SQLiteException se) {
			if (DateUtils.getDebugEnabled()) {
				Log.i("ROCKG Logon Screen", "Error at Check DB Function");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Debug logging is switched off before any later step can log.
		DateUtils.disableDebug();
		checkDatabase();
		// The quick splash setting skips the animations
		boolean skipSplash = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("settings_general_quicksplash", false);
		if (skipSplash) {
			splashDelay = 250;
		} else {
			hideSplashViews();
			// The pre-increment makes the first step 1; onAnimationEnd starts steps 2 and 3.
			animateTextStep(++animationStep);
			fadeInLogo();
		}
		/* Start the main activity and close this Splash-Screen after the delay. */
		splashHandler.postDelayed(new SplashRunnable(this), splashDelay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the delay (e.g. with Back) cancels the start of MainActivity.
		splashHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Skips the splash screen when the user taps it
	 */

	public void screenTapped(View v) {
		startMainActivity();
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

		// Trace: when step 1 ends, animationStep becomes 2 and Pin fades in; when that ends it
		// becomes 3 and Use fades in; when Use ends the check fails and the chain stops.
		if (arg0 == fadeInAnimation) {
			if (animationStep < 3) {
				animationStep++;
				animateTextStep(animationStep);
			}
		}
		// Ending the logo fade-in starts its fade-out; ending the fade-out leaves the logo
		// visible.
		if (arg0 == logoFadeInAnimation) {
				fadeOutLogo();
		}
		if (arg0 == logoFadeOutAnimation) {
				((ImageView)findViewById(R.id.splash_imageView_prodlogo)).setVisibility(View.VISIBLE);
		}
	
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {

	}


	@Override
	public void onAnimationStart(Animation arg0) {

	}



}
