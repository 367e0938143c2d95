package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import models.TopicInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForumTest extends SignedIn {

    @Test
    public void aNewTopicIsPostedUnderItsCategoryAndHandedBack() throws Exception {
        Intent post = new Intent(app, ForumPostUpdateActivity.class);
        post.putExtra("topicinfo", new TopicInfo());
        post.putExtra("position", -1);
        ForumPostUpdateActivity screen = Robolectric.buildActivity(ForumPostUpdateActivity.class, post).setup().get();
        Spinner category = screen.findViewById(R.id.forum_post_category);
        DartSide.waitFor(() -> category.getAdapter().getCount() == 2);
        category.setSelection(1);
        ((EditText) screen.findViewById(R.id.forum_post_subject)).setText("Movie night on Friday");
        ((EditText) screen.findViewById(R.id.forum_post_description)).setText("Bring a blanket.");
        screen.findViewById(R.id.forum_post_submit).performClick();
        DartSide.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("add", result.getStringExtra("action"));
        assertEquals("2", ((TopicInfo) result.getSerializableExtra("topicinfo")).getTopicCategoryID());
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        String events = dart.put("GetForumTopicList", request).getAsJsonArray("TopicList").get(1).toString();
        assertTrue(events, events.contains("Movie night on Friday") && events.contains("Maya Lee"));
    }
}
