/*
 * Checks that an image tile holding one picture URL is routed by the dashboard's menu handler to
 * the image slider. It also checks that the slider, built from that same intent, pages through
 * exactly that picture.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageMenuTest extends SignedIn {

    @Test
    public void anImageMenuWithOnePictureOpensItInTheSlider() throws Exception {
        Menus map = new Menus("4", "0", null, "101", "Campus map", null, "", "IMAGE", null, "https://www.portal.example/map.png", null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, map, "", "", 1, null, null, false, "", 0);
        assertEquals(ImageSliderActivity.class.getName(), open.getComponent().getClassName());

        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class, open).setup().get();
        ViewPager pages = slider.findViewById(R.id.image_slider_pager);
        // A count of 1 follows from the single picture URL given to the tile.
        assertEquals(1, pages.getAdapter().getCount());
    }
}
