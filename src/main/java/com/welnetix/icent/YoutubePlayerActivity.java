/*
 * Loads YouTube's embed page for the id in VideoUrl into the web view of the shared web layout,
 * with JavaScript turned on so the embedded player can run.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays an announcement's YouTube video (VideoUrl holds its id) in YouTube's embedded player.
 */
public class YoutubePlayerActivity extends ActionBarHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_layer_web, null));
        WebView player = findViewById(R.id.layer_webview);
        player.getSettings().setJavaScriptEnabled(true);
        player.setWebChromeClient(new WebChromeClient());
        // The id is appended as it is, so a missing extra loads the embed page for the text null.
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VideoUrl"));
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
