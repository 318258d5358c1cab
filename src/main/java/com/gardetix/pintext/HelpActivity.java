/*
 * Shows the help screen from its layout resource on creation, with no other state or event
 * handling.
 */
package com.gardetix.pintext;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }


}
