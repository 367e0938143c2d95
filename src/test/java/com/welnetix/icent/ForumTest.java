package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import models.Menus;
import models.TopicInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForumTest extends SignedIn {

    @Test
    public void theForumTileListsTheTopicsAndANewTopicIsPostedUnderItsCategory() throws Exception {
        Menus tile = new Menus("12", "0", null, "101", "Forum", null, "", "AppForum", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, open).setup().get();
        ListView topics = forum.findViewById(R.id.view_recyclerview_id);
        DartSide.waitFor(() -> topics.getChildCount() > 0);
        assertTrue(DartSide.visibleTexts(topics).contains("Room to share near campus"));

        // the institute allows new topics: "My topics" (the round button) offers "Post topic"
        ViewGroup parent = forum.findViewById(R.id.view_recyclerview_parent_lyt_id);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof FloatingActionButton) {
                parent.getChildAt(i).performClick();
            }
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(forum.getString(R.string.post_topic))) {
                assertEquals(View.VISIBLE, child.getVisibility());
                child.performClick();
            }
        }
        Intent post = started(ForumPostUpdateActivity.class);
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
