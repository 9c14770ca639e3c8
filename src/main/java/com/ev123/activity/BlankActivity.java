package com.ev123.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's base activity.
 */
public class BlankActivity extends AppCompatActivity {
    protected Activity mContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Sets the status bar's colour from a "#AARRGGBB" or "#RRGGBB" string.
     */
    public void setStatusColor(final String color) {
        getWindow().setStatusBarColor(Color.parseColor(color));
    }
}
