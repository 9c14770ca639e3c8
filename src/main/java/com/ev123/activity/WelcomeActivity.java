package com.ev123.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sampleshop1000001.R;

/**
 * The screen for a user with no stored token.
 */
public class WelcomeActivity extends BlankActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
    }
}
