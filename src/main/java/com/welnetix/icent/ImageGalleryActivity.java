package com.welnetix.icent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import Adapter.ImageGalleryAdapter;

import java.util.ArrayList;

/**
 * A grid of all the pictures of a menu or a post (Image_List); a picture opens the slider there.
 * With remove_required the tiles carry their remove buttons.
 */
public class ImageGalleryActivity extends ActionBarHomeActivity {

    ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_image_gallery, null));
        setAction_bar_title(getIntent().getStringExtra("MENU_NAME"));
        images = getIntent().getStringArrayListExtra("Image_List");
        if (images == null) {
            images = new ArrayList<>();
        }

        RecyclerView grid = findViewById(R.id.image_gallery_rv);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new ImageGalleryAdapter(this, images, 0, getIntent().getBooleanExtra("remove_required", false), true));
        grid.addOnItemTouchListener(new ImageGalleryAdapter.RecyclerTouchListener(this, grid, new ImageGalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(ImageGalleryActivity.this, ImageSliderActivity.class);
                intent.putExtra("currentIndex", position);
                intent.putExtra("MENU_NAME", getIntent().getStringExtra("MENU_NAME"));
                intent.putStringArrayListExtra("Image_List", images);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
