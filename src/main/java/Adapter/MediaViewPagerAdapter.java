/*
 * Supplies one pager page per media item, choosing the fragment from the item's type string. Image
 * items get an image fragment that also carries the zoom flag, redirect URL and description. Video
 * items get a player fragment built from only the position, URL and type. A state pager adapter
 * destroys pages away from the current one and saves their state, so getItem may be called again
 * for the same position.
 */
package Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import chat.Fragments.ImageFragment;
import chat.Fragments.VideoExoPlayerFragment;

import java.util.ArrayList;

import models.Media;

public class MediaViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Media> images;

    public MediaViewPagerAdapter(FragmentManager fm, Context context, ArrayList<Media> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (images.get(position).getType()) {
            case "Image":
                fragment=ImageFragment.init(position,images.get(position).getUrl(),images.get(position).getType(),images.get(position).isZoom(),images.get(position).getRedirect_url(),images.get(position).getDescription());
                break;
            case "Video":
                fragment=VideoExoPlayerFragment.init(position,images.get(position).getUrl(),images.get(position).getType());
                break;

        }
            return fragment;
    }
}
