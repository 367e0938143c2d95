/*
 * Shows a conversation's media in a swipeable pager whose adapter gets the message list that
 * ChatListActivity.MediaHolder holds, so that holder must be filled before this screen starts. The
 * page shown first is found by message id.
 */
package chat.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welnetix.icent.R;

import chat.Model.Message;
import chat.adapter.ChatMediaAdapterFragment;

import java.util.ArrayList;

/**
 * The pictures and videos of a conversation, one per page, opened at the message tapped ("pos"
 * holds its id).
 */
public class ChatMediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        ArrayList<Message> media = ChatListActivity.MediaHolder.getData();
        ViewPager pager = findViewById(R.id.image_slider_pager);
        pager.setAdapter(new ChatMediaAdapterFragment(getSupportFragmentManager(), this, media));
        // The pager starts on the last message whose id equals the "pos" extra; when none matches
        // it stays on page 0.
        String messageId = getIntent().getStringExtra("pos");
        for (int i = 0; i < media.size(); i++) {
            if (media.get(i).getMessageID().equals(messageId)) {
                pager.setCurrentItem(i);
            }
        }
    }
}
