/*
 * Shows a web page: the WebView from the layout is handed to the base web screen, then the URL
 * taken from the intent extra "arg0" is set to load.
 */
package com.galnonix.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.galnonix.R;

import modulebase.ui.activity.MBaseWebActivity;

/**
 * 测距网络：显示网页 arg0
 */
public class MapWebActivity extends MBaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_web);
        setBarBack();
        setBarTvText(1, "测距网络");
        setWebView((WebView) findViewById(R.id.web_view));
        setLoadingUrl(getStringExtra("arg0"));
    }
}
