/*
 * Shows the FAQ screen by setting its layout resource on creation; nothing else happens in this
 * activity.
 */
package com.gardetix.pintext;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FAQActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }

}
