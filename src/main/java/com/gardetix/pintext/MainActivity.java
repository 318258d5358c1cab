/*
 * Hosts the main tabbed screen: a ViewPager fed by MainPagerAdapter and paired with the tab bar,
 * plus a floating button for double-pinned messages. The button's visibility follows the database,
 * showing only while getFirstDoublePinnedId returns a positive id, and updateFabVisibility is
 * public so it can be rerun. The options menu opens settings or the SMS import screen, and each
 * resume checks whether anything is double pinned in order to show a getting-started hint.
 */
package com.gardetix.pintext;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.gardetix.pintext.common.DateUtils;
import com.gardetix.pintext.common.PinStatus;
import com.gardetix.pintext.data.SmsDatabaseHelper;

public class MainActivity extends AppCompatActivity {

    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    DialogFragment dialogFragment = new ConfirmDeleteDialogFragment(this);

    /**
     * Any error, such as a database failure, leaves the button as it was and is logged only when
     * debug logging is on.
     */
    public void updateFabVisibility() {

        try {
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_doublepin);
            if (new SmsDatabaseHelper(this).getFirstDoublePinnedId() > 0) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
            if (DateUtils.getDebugEnabled())
                Log.i("@Fab Visibility", "Error");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_doublepin);

        // Run before the listener is attached, so the button starts hidden when nothing is double
        // pinned.
        updateFabVisibility();

        fab.setOnClickListener(new MessageClickListener(this));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Delete and tag return false, leaving the item unhandled here so the framework can offer
        // it to other handlers, such as the fragments' own onOptionsItemSelected.
        if (id == R.id.action_delete  ) {

            return false;
        } else if (id == R.id.action_tag){

            return false;
        }else if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);

            return true;
        } else if (id == R.id.action_maingetmessage) {
            Intent intent = new Intent(this, ImportSMSActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();    //  Called when an activity (APP) is going to the background mode
    }

    @Override
    protected void onRestart() {
        super.onRestart();  // Called after onStop(). when activity is reopened.

    }

    @Override
    protected void onResume() {
        super.onResume();   // Called when components are ready to interact with user
        // when no message is double pinned yet, tell the user how to get started
        try {
            // Runs on every resume, so returning from the import screen rechecks the count; the
            // hint is anchored to the floating button's view, and errors are only logged when
            // debug is enabled.
            SmsDatabaseHelper smsDatabaseHelper = new SmsDatabaseHelper(this);
            int totalPinned = smsDatabaseHelper.countMessages(true, PinStatus.DOUBLEPINNED);
            if (totalPinned == 0) {
                Snackbar.make(findViewById(R.id.fab_doublepin), "Press on Get Message to get started", Snackbar.LENGTH_LONG)
                        .setAction("Action", null)
                        .show();
            }


        } catch (Exception e) {
            if (DateUtils.getDebugEnabled())
                Log.d("@", "Error@: ");
        }


    }

    @Override
    protected void onStart() {
        super.onStart();   // Called When activity is going to be visible.

    }

    @Override
    protected void onStop() {
        super.onStop();   // Called when activity is no longer visible.


    }


}
