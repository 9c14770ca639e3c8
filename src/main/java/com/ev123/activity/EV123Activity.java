/*
 * A screen that holds only a WebView and loads the URL from its "url" intent extra, sending the
 * headers HeaderHandler builds.
 */
package com.ev123.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.controller.HeaderHandler;

/**
 * The main screen: shows its "url" extra with the common headers.
 */
public class EV123Activity extends BlankActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        setContentView(webView);
        final String url = getIntent().getStringExtra("url");
        // With no extra, the WebView stays blank rather than being asked to load null.
        if (url != null) {
            webView.loadUrl(url, HeaderHandler.buildHeader());
        }
    }
}
