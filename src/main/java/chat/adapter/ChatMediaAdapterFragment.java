/*
 * Shows a swipeable pager over chat media messages, creating one fragment per message on demand.
 * Each page is chosen by the message type: image messages get an ImageFragment and video messages
 * an ExoPlayer-based video fragment, both given the position and the message body.
 */
package chat.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import chat.Fragments.ImageFragment;
import chat.Fragments.VideoExoPlayerFragment;
import chat.Model.Message;

import java.util.ArrayList;

public class ChatMediaAdapterFragment extends FragmentStatePagerAdapter {
    private ArrayList<Message> images;
    private Context context;

    public ChatMediaAdapterFragment(FragmentManager fm, Context context, ArrayList<Message> images) {
        super(fm);
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count is the size of the list passed to the constructor, which is kept by
        // reference rather than copied here.
        return images.size();
    }


    @Override
    public Fragment getItem(int position) {
        switch (images.get(position).getMessageType()) {
            case "Image":
                return ImageFragment.init(position, images.get(position).getMessage(), images.get(position).getMessageType(), true, "", "");
            case "Video":
                return VideoExoPlayerFragment.init(position, images.get(position).getMessage(), images.get(position).getMessageType());
            // A message whose type is neither "Image" nor "Video" gets null from this switch
            // instead of a fragment.
            default:
                return null;

        }
    }

}
