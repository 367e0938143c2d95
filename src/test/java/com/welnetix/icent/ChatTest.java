/*
 * Robolectric tests that drive the chat screens by tapping real views, then check each result
 * twice: once in what the screen shows and once in what the server reports through dart.putAsUser.
 * Each later screen is built from the intent the previous screen started, so extras travel between
 * activities as they do in the app. chatHome and openInfo let a test start at the thread list or
 * at a thread's info screen. conversations and members return the server's thread list and a
 * group's member list as JSON text, so assertions can match substrings. Every check that depends
 * on the server is first passed to DartSide.waitFor, because replies arrive asynchronously.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import chat.activities.ChatListActivity;
import chat.activities.ChatMediaActivity;
import chat.activities.ChatSearchActivity;
import chat.activities.ChatThreadActivity;
import chat.activities.ChatThreadPreview;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends SignedIn {

    @Test
    public void theChatMenuListsTheConversationWhichShowsItsMessagesAndSendsANewOne() throws Exception {
        // The tile is passed through DashboardMenu.setMainMenuAdapterEvents, so chat opens with
        // the same intent the dashboard builds for this menu rather than one written by hand.
        Menus chat = new Menus("6", "0", null, "101", "Chat", null, "", "Chat", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, chat, "", "", 1, null, null, false, "", 0);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first load has been requested before the wait below.
        ChatThreadActivity home = Robolectric.buildActivity(ChatThreadActivity.class, open).setup().get();
        View homeScreen = home.getWindow().getDecorView();
        // The thread list fills asynchronously, so the test waits for the contact's name before
        // asserting that the last message is shown with it.
        DartSide.waitFor(() -> DartSide.visibleTexts(homeScreen).contains("Priya Shah"));
        assertTrue(DartSide.visibleTexts(homeScreen).contains("Are you coming to the welcome party?"));

        // The row is looked up by its text inside the list's rows; the height check makes sure the
        // row was laid out before it is clicked.
        View row = DartSide.withText(home.findViewById(R.id.chat_thread_rv), R.id.thread_parent_id, "Priya Shah");
        assertTrue(row.getHeight() > 0);
        row.performClick();
        // startedConversation supplies the ChatListActivity opened by that click, and the rest of
        // the test works on the conversation screen.
        ChatListActivity conversation = startedConversation();
        View screen = conversation.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Are you coming to the welcome party?"));
        // Opening the conversation alone must set the read flag in the server history, before
        // anything is sent.
        DartSide.waitFor(() -> history().contains("\"IsRead\":true"));

        ((EditText) conversation.findViewById(R.id.chat_list_input)).setText("Yes, see you at five");
        conversation.findViewById(R.id.chat_list_send).performClick();
        // The sent text must show on screen and reach the server history, and the read flag must
        // still be there after sending.
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Yes, see you at five"));

        assertTrue(DartSide.visibleTexts(screen).contains("Yes, see you at five"));
        assertTrue(history().contains("Yes, see you at five"));
        assertTrue(history().contains("\"IsRead\":true"));
    }

    /**
     * Opens the thread list the same way as the first test and returns only once the contact's row
     * has loaded, so callers can look up rows at once.
     */
    ChatThreadActivity chatHome() throws InterruptedException {
        Menus chat = new Menus("6", "0", null, "101", "Chat", null, "", "Chat", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, chat, "", "", 1, null, null, false, "", 0);
        ChatThreadActivity home = Robolectric.buildActivity(ChatThreadActivity.class, open).setup().get();
        DartSide.waitFor(() -> DartSide.visibleTexts(home.getWindow().getDecorView()).contains("Priya Shah"));
        return home;
    }

    /** The threads Maya is in, as the server keeps them. */
    String conversations() {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        try {
            // Any failure, including a reply without a ConversationList array, yields an empty
            // string. Assertions then fail with that empty message, and waitFor conditions simply
            // stay false.
            return dart.putAsUser("GetOnlineUsers4Chat", request).getAsJsonArray("ConversationList").toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void newChatFindsAPersonAndOpensANewConversationWithThem() throws Exception {
        chatHome().findViewById(R.id.chat_thread_new).performClick();
        // The new-chat button starts ChatSearchActivity, which is then built from the intent that
        // started(...) returns, so it sees the same extras.
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, started(ChatSearchActivity.class)).setup().get();
        View shown = search.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.withText(shown, R.id.chat_user_parent_lyt, "Priya Shah") != null);
        // The SearchView is the action view of the toolbar's menu_search item, so it is reached
        // through the menu rather than by findViewById.
        SearchView byName = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        DartSide.tap(search.findViewById(R.id.menu_search));
        // setQuery with submit false only changes the text, so the list must filter as the text
        // changes. The test waits for the first contact to drop out before picking the matching
        // person.
        byName.setQuery("omar", false);
        DartSide.waitFor(() -> DartSide.withText(shown, R.id.chat_user_parent_lyt, "Priya Shah") == null);
        assertNull(DartSide.withText(shown, R.id.chat_user_parent_lyt, "Priya Shah"));
        DartSide.withText(shown, R.id.chat_user_parent_lyt, "Omar Haddad").performClick();

        Intent conversation = started(ChatListActivity.class);
        // IsNewThread must be true. The thread id from the same intent must also appear in the
        // server list beside the chosen person's name, which shows the thread exists on the
        // server.
        assertTrue(conversation.getBooleanExtra("IsNewThread", false));
        String threads = conversations();
        assertTrue(threads, threads.contains("\"ThreadID\":\"" + conversation.getStringExtra("thread_id") + "\"") && threads.contains("Omar Haddad"));
    }

    @Test
    public void selectedMessagesAreForwardedToAnotherPerson() throws Exception {
        DartSide.withText(chatHome().findViewById(R.id.chat_thread_rv), R.id.thread_parent_id, "Priya Shah").performClick();
        ChatListActivity conversation = startedConversation();
        View screen = conversation.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Are you coming to the welcome party?"));
        // The long click selects the message, so the forward action has something to act on.
        DartSide.withText(screen, R.id.chat_text_msg_parent_lyt, "Are you coming to the welcome party?").performLongClick();
        conversation.findViewById(R.id.chat_list_forward).performClick();

        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, started(ChatSearchActivity.class)).setup().get();
        View shown = search.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.withText(shown, R.id.chat_user_parent_lyt, "Omar Haddad") != null);
        DartSide.withText(shown, R.id.chat_user_parent_lyt, "Omar Haddad").performClick();
        // The same creategroup_btn confirms the forward target. The server is read only after the
        // search screen has finished.
        search.findViewById(R.id.creategroup_btn).performClick();
        DartSide.waitFor(search::isFinishing);

        String threads = conversations();
        // Forwarding is checked in the server's thread list: there must be a thread named after
        // the recipient whose last message is the forwarded text.
        assertTrue(threads, threads.contains("\"ConversationName\":\"Omar Haddad\"") && threads.contains("\"LastMessage\":\"Are you coming to the welcome party?\""));
    }

    /** A conversation from the chat list, then its info from the conversation's title. */
    ChatThreadPreview openInfo(String thread) throws InterruptedException {
        DartSide.withText(chatHome().findViewById(R.id.chat_thread_rv), R.id.thread_parent_id, thread).performClick();
        ChatListActivity conversation = startedConversation();
        // Clicking the title in the conversation's action bar starts ChatThreadPreview, which is
        // then built from that started intent.
        conversation.findViewById(R.id.action_bar_home_title).performClick();
        return Robolectric.buildActivity(ChatThreadPreview.class, started(ChatThreadPreview.class)).setup().get();
    }

    /** A group's members as the server keeps them. */
    String members(String threadId) {
        JsonObject request = new JsonObject();
        request.addProperty("ThreadID", threadId);
        try {
            // The member list comes from the chat history call. As in conversations, any failure
            // gives an empty string.
            return dart.putAsUser("GetUserChatHistory", request).getAsJsonArray("MemberList").toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void theGroupsAdminRenamesItPromotesOneMemberAndRemovesAnother() throws Exception {
        ChatThreadPreview info = openInfo("Welcome week crew");
        View shown = info.getWindow().getDecorView();
        // The info screen loads its members asynchronously, so the test waits for a member row
        // before using any control.
        DartSide.waitFor(() -> DartSide.withText(shown, R.id.thread_members_parent_lyt, "Omar Haddad") != null);

        info.findViewById(R.id.thread_preview_editgroup_name).performClick();
        // The rename dialog is taken as the latest dialog shown, so this must run directly after
        // the click that opened it.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_group_create_name)).setText("Orientation crew");
        rename.findViewById(R.id.edit_thread_update_btn).performClick();
        // The rename is confirmed in the server's thread list, not on the screen.
        DartSide.waitFor(() -> conversations().contains("\"ConversationName\":\"Orientation crew\""));
        assertTrue(conversations().contains("\"ConversationName\":\"Orientation crew\""));

        DartSide.withText(shown, R.id.thread_members_parent_lyt, "Priya Shah").performClick();
        // Clicking a member opens an options dialog, again read as the latest dialog. The expected
        // substring requires IsAdmin true to follow the name and student id directly, so the JSON
        // field order matters, and 9002 must be this group's thread id.
        DartSide.tap(ShadowDialog.getLatestDialog().findViewById(R.id.thread_memberadminoptions_makeadmin_tv));
        DartSide.waitFor(() -> members("9002").contains("\"UserName\":\"Priya Shah\",\"StudentID\":\"NV-3417\",\"IsAdmin\":true"));

        DartSide.withText(shown, R.id.thread_members_parent_lyt, "Omar Haddad").performClick();
        DartSide.tap(ShadowDialog.getLatestDialog().findViewById(R.id.thread_memberadminoptions_remove_tv));
        // Removal is shown by the name vanishing from the member list. The final assertion reads
        // the list once and checks both changes on that same snapshot.
        DartSide.waitFor(() -> !members("9002").contains("Omar Haddad"));
        String members = members("9002");
        assertTrue(members, members.contains("\"UserName\":\"Priya Shah\",\"StudentID\":\"NV-3417\",\"IsAdmin\":true") && !members.contains("Omar Haddad"));
    }

    @Test
    public void theGroupsPictureComesFromThePicker() throws Exception {
        ChatThreadPreview info = openInfo("Welcome week crew");
        // Tapping the group picture starts Cameraclick. The camera permission is granted before
        // edit_pic is pressed.
        info.findViewById(R.id.thread_pic_iv).performClick();
        Cameraclick picture = Robolectric.buildActivity(Cameraclick.class, started(Cameraclick.class)).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        picture.findViewById(R.id.edit_pic).performClick();
        // The picker intent is taken from the activities started for a result. A result carrying a
        // file Uri of a project drawable is fed back to it as the user's choice.
        Intent picker = shadowOf(picture).getNextStartedActivityForResult().intent;
        shadowOf(picture).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable-xhdpi/ic_picture.png"))));
        picture.findViewById(R.id.save_pic).performClick();
        DartSide.waitFor(picture::isFinishing);

        // After save, the picture screen must finish with RESULT_OK, and the server must hold a
        // picture under its files path for group 9002.
        assertEquals(Activity.RESULT_OK, shadowOf(picture).getResultCode());
        assertTrue(conversations(), conversations().contains("\"ConversationPic\":\"" + server.baseUrl() + "files/group-9002"));
    }

    @Test
    public void blockingThePersonInAOneToOneChatIsKeptAndDartOpensThatChat() throws Exception {
        ChatThreadPreview info = openInfo("Priya Shah");
        ((CompoundButton) info.findViewById(R.id.thread_block_user_switch)).setChecked(true);
        DartSide.waitFor(() -> conversations().contains("\"IsBlocked\":true"));
        // The exact substring pins the blocked member to user 5003, with its student id and type
        // in that field order.
        assertTrue(conversations().contains("\"UserID\":\"5003\",\"StudentID\":\"NV-3417\",\"UserType\":\"STUDENT\",\"IsBlocked\":true"));

        // Dart's people pages open the same conversation again
        Map<String, String> person = new HashMap<>();
        // The map carries the person fields sent to openOneToOneChat. For user 5003 the host must
        // open the existing thread 9001, and the assertion reads that from the started intent.
        person.put("userID", "5003");
        person.put("firstName", "Priya");
        person.put("lastName", "Shah");
        person.put("profilePic", "");
        person.put("instituteID", "101");
        dart.call("openOneToOneChat", person);
        Intent again = started(ChatListActivity.class);
        assertEquals("9001", again.getStringExtra("thread_id"));
    }

    @Test
    public void aPictureInAConversationOpensInTheMediaViewerAtThatPicture() throws Exception {
        DartSide.withText(chatHome().findViewById(R.id.chat_thread_rv), R.id.thread_parent_id, "Welcome week crew").performClick();
        ChatListActivity conversation = startedConversation();
        // The image view is found only after the group's messages load, so the test waits for it
        // before clicking.
        DartSide.waitFor(() -> conversation.findViewById(R.id.chat_sdk_image) != null);
        conversation.findViewById(R.id.chat_sdk_image).performClick();

        Intent media = started(ChatMediaActivity.class);
        // The tapped picture is passed as pos. A viewer built from that intent must hold a single
        // page and open on it.
        assertEquals("9002-2", media.getStringExtra("pos"));
        ChatMediaActivity viewer = Robolectric.buildActivity(ChatMediaActivity.class, media).setup().get();
        ViewPager pages = viewer.findViewById(R.id.image_slider_pager);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void aBlockedPersonIsReportedWithTheReasonChosenAndStaysBlocked() throws Exception {
        ChatThreadPreview info = openInfo("Priya Shah");
        CompoundButton block = info.findViewById(R.id.thread_block_user_switch);
        // Unlike the earlier block test, performClick toggles the switch as a user tap does.
        block.performClick();
        DartSide.waitFor(() -> conversations().contains("\"IsBlocked\":true"));
        info.findViewById(R.id.thread_report_parent_lyt).performClick();
        // The reason list is an AlertDialog that appears asynchronously, so the test waits until
        // it exists and is showing.
        DartSide.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 must send ReasonID 2, and SuspectID must be the blocked user 5003. Both
        // are read from the first request the server kept under ReportSpamContent.
        shadowOf(report).clickOnItem(1);
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DartSide.waitFor(() -> server.kept.containsKey("ReportSpamContent"));

        JsonObject sent = server.kept.get("ReportSpamContent").get(0).getAsJsonObject();
        assertEquals("2", sent.get("ReasonID").getAsString());
        assertEquals("5003", sent.get("SuspectID").getAsString());
        // Reporting ends with a toast. After it, both the switch and the server must still show
        // the block.
        DartSide.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(block.isChecked());
        assertTrue(conversations().contains("\"IsBlocked\":true"));
    }

    @Test
    public void theGroupsAdminAddsAPersonFromTheSearch() throws Exception {
        // The add-participant row reuses ChatSearchActivity. Confirming with creategroup_btn must
        // add the chosen person to thread 9003.
        openInfo("Study group").findViewById(R.id.thread_add_parp_parent_lyt).performClick();
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, started(ChatSearchActivity.class)).setup().get();
        View shown = search.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.withText(shown, R.id.chat_user_parent_lyt, "Lena Berg") != null);
        DartSide.withText(shown, R.id.chat_user_parent_lyt, "Lena Berg").performClick();
        search.findViewById(R.id.creategroup_btn).performClick();
        DartSide.waitFor(() -> members("9003").contains("Lena Berg"));
        assertTrue(members("9003").contains("Lena Berg"));
    }

    @Test
    public void aNewGroupIsNamedGivenAPictureAndItsMembersAndOpens() throws Exception {
        ChatThreadActivity home = chatHome();
        home.findViewById(R.id.chat_thread_new_group).performClick();
        // The name dialog's view is itself the EditText, so the group name is typed straight into
        // it.
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Library crew");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Cameraclick's start intent is kept so its result can later be delivered to home under
        // the same request.
        Intent start = started(Cameraclick.class);
        Cameraclick picture = Robolectric.buildActivity(Cameraclick.class, start).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        picture.findViewById(R.id.edit_pic).performClick();
        // Here the picker is read from the application's next started activity, not from the
        // activity's for-result queue.
        Intent picker = shadowOf(app).getNextStartedActivity();
        shadowOf(picture).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable-xhdpi/ic_picture.png"))));
        picture.findViewById(R.id.save_pic).performClick();
        DartSide.waitFor(picture::isFinishing);
        // Robolectric does not pass a finished activity's result back to its starter, so home
        // receives the picture screen's code and intent by hand.
        shadowOf(home).receiveResult(start, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());

        // Home then starts the member search, and two people are picked before the group is
        // created.
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, started(ChatSearchActivity.class)).setup().get();
        View shown = search.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.withText(shown, R.id.chat_user_parent_lyt, "Lena Berg") != null);
        DartSide.withText(shown, R.id.chat_user_parent_lyt, "Lena Berg").performClick();
        DartSide.withText(shown, R.id.chat_user_parent_lyt, "Omar Haddad").performClick();
        search.findViewById(R.id.creategroup_btn).performClick();

        Intent conversation = started(ChatListActivity.class);
        String threads = conversations();
        // The new thread must carry the typed name and a logo under grouplogo-5001. Its members,
        // read with the thread id from the started intent, must include a picked person.
        assertTrue(threads, threads.contains("\"ThreadID\":\"" + conversation.getStringExtra("thread_id") + "\"")
                && threads.contains("\"ConversationName\":\"Library crew\"") && threads.contains(server.baseUrl() + "files/grouplogo-5001"));
        assertTrue(members(conversation.getStringExtra("thread_id")).contains("Lena Berg"));
    }

    @Test
    public void theSearchsFilterKeepsThePeopleOfTheChosenCampus() throws Exception {
        chatHome().findViewById(R.id.chat_thread_new).performClick();
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, started(ChatSearchActivity.class)).setup().get();
        View shown = search.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.withText(shown, R.id.chat_user_parent_lyt, "Omar Haddad") != null);
        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_filter).getActionView().performClick();
        shadowOf(getMainLooper()).idle();
        ListView campuses = search.findViewById(R.id.chat_filters_sub_filter_lv_id);
        DartSide.waitFor(() -> campuses.getChildCount() == 2);
        // Position 1 picks the second of the two campuses. After apply, one person must leave the
        // list while the other stays.
        campuses.performItemClick(campuses.getChildAt(1), 1, 1);
        search.findViewById(R.id.chat_filter_dialog_apply_btn_id).performClick();
        shadowOf(getMainLooper()).idle();

        DartSide.waitFor(() -> DartSide.withText(shown, R.id.chat_user_parent_lyt, "Omar Haddad") == null);
        assertTrue(DartSide.withText(shown, R.id.chat_user_parent_lyt, "Lena Berg") != null);
    }
}
