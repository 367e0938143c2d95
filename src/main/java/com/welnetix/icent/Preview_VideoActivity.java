/*
 * Plays back the video URI given in the "video_uri" extra so the user can choose to send it or
 * drop it, and reports that choice to the caller through the activity result. Send returns result
 * code 111 with the URI as the intent data. Cancel returns 0 and the toolbar home button returns
 * 113, both through onBackPressed, which sets whatever rescode holds. Each button click and each
 * resume is also reported to analytics.
 */
package com.welnetix.icent;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import helper.SetLocale;
import helper.UnCaughtException;

import models.ModelGAConstants;

import utils.AppDynamiceTheme;

public class Preview_VideoActivity extends AppCompatActivity {


    TextView video_cancel,video_send;
    VideoView videoView;
    /**
     * The value starts at 0, so the system back key gives the same result code as Cancel.
     */
    int rescode;
    String video_uri;
    Uri video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        new AppDynamiceTheme(this); // To pass context to get theme settings
        SetLocale.SetAppLocale(Preview_VideoActivity.this);
        setContentView(R.layout.activity_preview__video);
        // This handler replaces the default for every thread in the process, not just for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        ActionBarHomeActivity.setTextSize((ViewGroup) findViewById(android.R.id.content), this);

        Toolbar preview_screen_toolBar = (Toolbar) findViewById(R.id.toolbar_preview_video);
        setSupportActionBar(preview_screen_toolBar);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            video_uri = intent.getExtras().getString("video_uri");
        }

        TextView toolbar_header = (TextView) findViewById(R.id.toolbar_preview_video_header_title);
        toolbar_header.setText("");
        // On versions below ICE_CREAM_SANDWICH (API 14) the toolbar gets no home or up arrow, so
        // the 113 result can't be produced there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getSupportActionBar().setHomeButtonEnabled(true); // show the home button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show the arrow  image along with home button
        }

        videoView = (VideoView) findViewById(R.id.video_view_preview);
        video_cancel = (TextView)findViewById(R.id.preview_video_cancel);
        video_send = (TextView)findViewById(R.id.preview_video_send);

        MediaController mediaController=new MediaController(Preview_VideoActivity.this);
        try {
            mediaController.setAnchorView(videoView);
            video= Uri.parse(video_uri);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        // This moves the start position to 100 ms. Playback isn't started here, so it begins only
        // from the media controller.
        videoView.seekTo(100);


        video_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rescode = 0;
                ((ICentApplication) getApplication()).trackEvent("Chat Video Preview","Chat Video Preview Cancel Button Click", ICentApplication.TrackerName.APP_TRACKER);
                // onBackPressed turns the 0 just set into the result before the screen closes.
                onBackPressed();
            }
        });
        video_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send calls finish directly rather than onBackPressed, because setResult(rescode)
                // there would replace this intent and its URI data with none.
                rescode = 111;
                ((ICentApplication) getApplication()).trackEvent("Chat Video Preview","Chat Video Preview Select Button Click", ICentApplication.TrackerName.APP_TRACKER);
                Intent i = new Intent();
                i.setData(video);
                setResult(rescode,i);
                finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // 113 is set before onBackPressed so that it is the result code returned.
            rescode = 113;
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The result must be set before finishing, otherwise it is not delivered
        setResult(rescode);
        super.onBackPressed();
    }
    /*
	 * To set tracking details for google analytics
	 */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen is counted as another view.
        ModelGAConstants.trackScreen(this, "Chat Video Preview Screen Viewed");
    }
}
