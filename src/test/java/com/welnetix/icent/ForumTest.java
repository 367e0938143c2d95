/*
 * Opens the forum the way its dashboard tile does and walks the user's forum actions, checking
 * both the screen and the server each time. openForum, firstTopic and firstTopicsPage reach the
 * home list, its first topic row and that topic's page. tapMyTopics and myTopics reach the user's
 * own topics through the round button, while topic and replies ask the server for a topic as the
 * user sees it. Screens started for a result are driven by hand: the test builds the started
 * activity, fills it in and, where the caller must react, feeds its result back.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.io.File;
import java.time.Duration;
import java.util.List;

import models.Menus;
import models.TopicInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class ForumTest extends SignedIn {

    @Test
    public void theForumTileListsTheTopicsAndANewTopicIsPostedUnderItsCategory() throws Exception {
        Menus tile = new Menus("12", "0", null, "101", "Forum", null, "", "AppForum", null, null, null);
        // setMainMenuAdapterEvents turns the tile into the intent a dashboard tap would send, here
        // one for ForumActivity.
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, open).setup().get();
        ListView topics = forum.findViewById(R.id.view_recyclerview_id);
        // At least one row must exist before texts are read, since the list fills only once the
        // topics arrive.
        DartSide.waitFor(() -> topics.getChildCount() > 0);
        assertTrue(DartSide.visibleTexts(topics).contains("Room to share near campus"));

        // the institute allows new topics: "My topics" (the round button) offers "Post topic"
        tapMyTopics(forum);
        ViewGroup parent = forum.findViewById(R.id.view_recyclerview_parent_lyt_id);
        // The "Post topic" button is found by its text among the parent's direct children; the
        // visibility check shows it is offered, and nothing is clicked if no child carries that
        // text.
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
        // Two categories must load before one is chosen; selection 1 is the second, which the
        // result below shows has category ID "2".
        DartSide.waitFor(() -> category.getAdapter().getCount() == 2);
        category.setSelection(1);
        ((EditText) screen.findViewById(R.id.forum_post_subject)).setText("Movie night on Friday");
        ((EditText) screen.findViewById(R.id.forum_post_description)).setText("Bring a blanket.");
        screen.findViewById(R.id.forum_post_submit).performClick();
        // isFinishing marks the point where the screen has set its result.
        DartSide.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result tells the caller that a topic was added and carries it as a TopicInfo.
        assertEquals("add", result.getStringExtra("action"));
        assertEquals("2", ((TopicInfo) result.getSerializableExtra("topicinfo")).getTopicCategoryID());
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        // The new topic is expected second in the server's list with the signed-in user as its
        // author; this list is read with dart.put, unlike the putAsUser calls elsewhere.
        String events = dart.put("GetForumTopicList", request).getAsJsonArray("TopicList").get(1).toString();
        assertTrue(events, events.contains("Movie night on Friday") && events.contains("Maya Lee"));
    }

    ForumActivity openForum() throws InterruptedException {
        Menus tile = new Menus("12", "0", null, "101", "Forum", null, "", "AppForum", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, open).setup().get();
        ListView categories = forum.findViewById(R.id.view_recyclerview_id);
        // Both parts of the condition are needed, because rows can exist before the known topic's
        // text is shown.
        DartSide.waitFor(() -> categories.getChildCount() > 0 && DartSide.visibleTexts(categories).contains("Room to share near campus"));
        return forum;
    }

    /** Taps the forum's round "My topics" button. */
    static void tapMyTopics(ForumActivity forum) {
        ViewGroup parent = forum.findViewById(R.id.view_recyclerview_parent_lyt_id);
        // Clicks every FloatingActionButton among the parent's direct children; one nested deeper
        // would not be found.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof FloatingActionButton) {
                parent.getChildAt(i).performClick();
            }
        }
    }

    /** Maya's own topics, from "My topics", once her "Board games on Sunday" shows. */
    static RecyclerView myTopics(ForumActivity forum) throws InterruptedException {
        tapMyTopics(forum);
        // The null check comes first because the own-topics list exists only once the tap has
        // shown it.
        DartSide.waitFor(() -> forum.findViewById(R.id.frag_recyclerview_rv) != null
                && DartSide.visibleTexts(forum.findViewById(R.id.frag_recyclerview_rv)).contains("Board games on Sunday"));
        return forum.findViewById(R.id.frag_recyclerview_rv);
    }

    /** The topic as the server shows it to Maya. */
    JsonObject topic(String topicId) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        request.addProperty("TopicID", topicId);
        // If the answer carries no TopicInfo, Gson's getAsJsonObject returns null, which is what
        // the delete test expects for a removed topic.
        return dart.putAsUser("GetForumTopicInfo", request).getAsJsonObject("TopicInfo");
    }

    /** The first topic's page, opened from its row, once it lists the topic and its one reply. */
    ForumDetailActivity firstTopicsPage() throws Exception {
        firstTopic(openForum()).findViewById(R.id.forum_info_parent_lyt).performClick();
        // The tap on the row starts ForumDetailActivity, which the test builds from the recorded
        // start.
        ForumDetailActivity page = Robolectric.buildActivity(ForumDetailActivity.class, started(ForumDetailActivity.class)).setup().get();
        RecyclerView replies = page.findViewById(R.id.forum_details_rv);
        DartSide.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 2);
        return page;
    }

    /** How many replies the topic has on the server. */
    int replies(String topicId) {
        try {
            // On any failure -1 is returned, which never equals a count the tests wait for.
            return topic(topicId).getAsJsonArray("TopicReplyList").size();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The first topic row of the first category on the forum's home list. */
    static View firstTopic(ForumActivity forum) {
        ListView categories = forum.findViewById(R.id.view_recyclerview_id);
        // Each category row nests its own RecyclerView of topics, so this is the first category
        // row's first topic row; it is looked up afresh on every call, so a row the list has
        // rebound is still found.
        return ((RecyclerView) categories.getChildAt(0).findViewById(R.id.forum_topiclist_rv)).getChildAt(0);
    }

    @Test
    public void aLikeOnATopicCountsUntilItIsTakenBack() throws Exception {
        ForumActivity forum = openForum();
        // One like raises the shown count from 1 to 2 and sets the user's status to "Liked"; a
        // second tap on the same control takes it back to 1 and clears the status.
        firstTopic(forum).findViewById(R.id.forum_info_upvote_parent_lyt).performClick();
        DartSide.waitFor(() -> ((TextView) firstTopic(forum).findViewById(R.id.forum_info_upvote_tv)).getText().toString().equals("2"));
        assertEquals("Liked", topic("1").get("UserTopicStatus").getAsString());
        assertEquals("2", topic("1").get("TopicLikes").getAsString());

        firstTopic(forum).findViewById(R.id.forum_info_upvote_parent_lyt).performClick();
        DartSide.waitFor(() -> ((TextView) firstTopic(forum).findViewById(R.id.forum_info_upvote_tv)).getText().toString().equals("1"));
        assertEquals("", topic("1").get("UserTopicStatus").getAsString());
    }

    @Test
    public void aTopicsPageShowsItsRepliesAndTakesAndDeletesTheUsersOwn() throws Exception {
        ForumDetailActivity page = firstTopicsPage();
        View shown = page.getWindow().getDecorView();
        RecyclerView replies = page.findViewById(R.id.forum_details_rv);

        ((EditText) page.findViewById(R.id.forum_comment_reply_ed)).setText("I can help you move in.");
        DartSide.tap(page.findViewById(R.id.forum_comment_reply_send_iv));
        // The user's own replies are shown with the "You : " prefix.
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("You : I can help you move in."));
        // The server's reply list goes from the one existing reply to two.
        assertEquals(2, topic("1").getAsJsonArray("TopicReplyList").size());
        assertTrue(DartSide.visibleTexts(shown).toString(), DartSide.visibleTexts(shown).contains("You : I can help you move in."));

        // the user scrolls to the new reply, below the topic
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The main looper's clock is first moved on 2 seconds so delayed work finishes; position 1
        // is the first reply after the topic, and idle() then lays out its row.
        replies.scrollToPosition(1);
        shadowOf(getMainLooper()).idle();
        View mine = null;
        // Keeps the row that holds the new reply and shows its delete control; if several match,
        // the last one wins.
        for (int i = 0; i < replies.getChildCount(); i++) {
            View delete = replies.getChildAt(i).findViewById(R.id.forum_detail_topic_commemt_delete_comment_tv);
            if (DartSide.visibleTexts(replies.getChildAt(i)).toString().contains("I can help you move in.") && delete.getVisibility() == View.VISIBLE) {
                mine = delete;
            }
        }
        mine.performClick();
        // Deleting asks for confirmation, given through the latest dialog's yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        DartSide.waitFor(() -> !DartSide.visibleTexts(shown).toString().contains("I can help you move in."));
        // Back to the single original reply.
        assertEquals(1, topic("1").getAsJsonArray("TopicReplyList").size());
    }

    @Test
    public void myTopicsListsTheUsersOwnAndDeletesOne() throws Exception {
        ForumActivity forum = openForum();
        RecyclerView mine = myTopics(forum);
        // Another user's topic must not appear among the user's own.
        assertFalse(DartSide.visibleTexts(mine).contains("Room to share near campus"));
        for (int i = 0; i < mine.getChildCount(); i++) {
            if (DartSide.visibleTexts(mine.getChildAt(i)).contains("Board games on Sunday")) {
                mine.getChildAt(i).findViewById(R.id.forum_info_delete_iv).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_button_yes).performClick();
        DartSide.waitFor(() -> !DartSide.visibleTexts(mine).contains("Board games on Sunday"));
        // topic returns null once the server no longer has topic 2.
        assertNull(topic("2"));
    }

    @Test
    public void anOwnTopicIsEditedWithAPictureFromMyTopics() throws Exception {
        ForumActivity forum = openForum();
        DartSide.withText(myTopics(forum), R.id.forum_info_parent_lyt, "Board games on Sunday")
                .findViewById(R.id.forum_info_edit_iv).performClick();
        // The edit screen is started for a result, so its intent is taken from the forum's pending
        // result requests and the screen is built by hand.
        Intent edit = shadowOf(forum).getNextStartedActivityForResult().intent;
        ForumPostUpdateActivity screen = Robolectric.buildActivity(ForumPostUpdateActivity.class, edit).setup().get();
        EditText subject = screen.findViewById(R.id.forum_post_subject);
        assertEquals("Board games on Sunday", subject.getText().toString());
        subject.setText("Board games on Saturday");
        // Read permission is granted before the attach tap so it can go on to the picker, whose
        // answer is a file URI to a drawable in the project's resources.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.forum_post_attach).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable-xhdpi/ic_picture.png"))));
        // Both categories must have loaded before submit.
        DartSide.waitFor(() -> ((Spinner) screen.findViewById(R.id.forum_post_category)).getAdapter().getCount() == 2);
        screen.findViewById(R.id.forum_post_submit).performClick();
        DartSide.waitFor(screen::isFinishing);

        // The edit screen's result code and intent are handed back to the forum under the edit
        // request, as the system would on return, so the forum can show the new subject.
        shadowOf(forum).receiveResult(edit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        RecyclerView mine = forum.findViewById(R.id.frag_recyclerview_rv);
        DartSide.waitFor(() -> DartSide.visibleTexts(mine).contains("Board games on Saturday"));
        assertEquals("Board games on Saturday", topic("2").get("TopicSubject").getAsString());
        String pictures = topic("2").get("TopicAttachmentList").toString();
        // The uploaded picture is expected under files/forum-5001 at the server's base URL, the
        // same path the reply test checks.
        assertTrue(pictures, pictures.contains(server.baseUrl() + "files/forum-5001"));
    }

    @Test
    public void aReplyTakesAPictureFromTheGallery() throws Exception {
        ForumDetailActivity page = firstTopicsPage();
        DartSide.tap(page.findViewById(R.id.forum_comment_reply_attachment_iv));
        // 300 ms of main-looper time lets the chooser, a window of its own, appear; the last
        // window added is taken as that chooser.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        windows.get(windows.size() - 1).findViewById(R.id.chat_sdk_btn_choose_picture).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picture must be chosen before the text is set and sent, so the reply goes out with
        // it.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable-xhdpi/ic_picture.png"))));
        ((EditText) page.findViewById(R.id.forum_comment_reply_ed)).setText("The room:");
        DartSide.tap(page.findViewById(R.id.forum_comment_reply_send_iv));

        // Waits for a second reply on the server; since replies returns -1 on failure, an error
        // just keeps the wait going.
        DartSide.waitFor(() -> replies("1") == 2);
        String reply = topic("1").getAsJsonArray("TopicReplyList").get(1).toString();
        // The new reply, second in the list, must carry both its text and the uploaded picture's
        // URL.
        assertTrue(reply, reply.contains("The room:") && reply.contains(server.baseUrl() + "files/forum-5001"));
    }
}
