package com.welnetix.icent;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import Adapter.MediaViewPagerAdapter;

import java.util.ArrayList;

import models.Media;

import utils.MediaUtils;

/**
 * Full-screen pages of pictures and videos (Image_List), opened at currentIndex: pictures zoom,
 * videos play.
 */
public class ImageSliderActivity extends ActionBarHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_image_slider, null));
        setAction_bar_title(getIntent().getStringExtra("MENU_NAME"));

        ArrayList<Media> pages = new ArrayList<>();
        ArrayList<String> urls = getIntent().getStringArrayListExtra("Image_List");
        if (urls != null) {
            for (String url : urls) {
                String mime = MediaUtils.getmimetype(Uri.parse(url), this);
                pages.add(new Media(url, mime != null && mime.contains("video") ? "Video" : "Image", true));
            }
        }
        ViewPager pager = findViewById(R.id.image_slider_pager);
        pager.setAdapter(new MediaViewPagerAdapter(getSupportFragmentManager(), this, pages));
        pager.setCurrentItem(getIntent().getIntExtra("currentIndex", 0));
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
