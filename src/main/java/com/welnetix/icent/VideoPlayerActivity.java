/*
 * Hosts VideoExoPlayerFragment in the media container layout and hands it the VideoUrl extra from
 * the intent; the base class supplies the action bar around it.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.os.Bundle;

import chat.Fragments.VideoExoPlayerFragment;

/**
 * Plays an announcement's video (VideoUrl) in the app's player.
 */
public class VideoPlayerActivity extends ActionBarHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_media_container, null));
        // replace rather than add, so when the activity is recreated the container still holds one
        // player.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.media_container, VideoExoPlayerFragment.init(0, getIntent().getStringExtra("VideoUrl"), "Video"))
                .commit();
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
