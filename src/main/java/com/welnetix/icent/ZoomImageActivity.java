/*
 * Shows the image at img_path in ImageFragment inside the media container, with the sender_name
 * extra as the action bar title.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.os.Bundle;

import chat.Fragments.ImageFragment;

/**
 * A person's picture (img_path) shown whole, to zoom into, under the sender's name.
 */
public class ZoomImageActivity extends ActionBarHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_media_container, null));
        setAction_bar_title(getIntent().getStringExtra("sender_name"));
        // replace rather than add keeps a single image fragment in the container when the activity
        // is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.media_container, ImageFragment.init(0, getIntent().getStringExtra("img_path"), "", true, "", ""))
                .commit();
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
