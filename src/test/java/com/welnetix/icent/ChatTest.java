package com.welnetix.icent;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import chat.activities.ChatListActivity;
import chat.activities.ChatThreadActivity;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTest extends SignedIn {

    String history() {
        JsonObject request = new JsonObject();
        request.addProperty("ThreadID", "9001");
        try {
            return dart.putAsUser("GetUserChatHistory", request).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void theChatMenuListsTheConversationWhichShowsItsMessagesAndSendsANewOne() throws Exception {
        Menus chat = new Menus("6", "0", null, "101", "Chat", null, "", "Chat", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, chat, "", "", 1, null, null, false, "", 0);
        ChatThreadActivity home = Robolectric.buildActivity(ChatThreadActivity.class, open).setup().get();
        View homeScreen = home.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(homeScreen).contains("Priya Shah"));
        assertTrue(DartSide.visibleTexts(homeScreen).contains("Are you coming to the welcome party?"));

        RecyclerView threads = home.findViewById(R.id.chat_thread_rv);
        View row = threads.getChildAt(0).findViewById(R.id.thread_parent_id);
        assertTrue(row.getHeight() > 0);
        row.performClick();
        ChatListActivity conversation = Robolectric.buildActivity(ChatListActivity.class, started(ChatListActivity.class)).setup().get();
        View screen = conversation.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Are you coming to the welcome party?"));
        DartSide.waitFor(() -> history().contains("\"IsRead\":true"));

        ((EditText) conversation.findViewById(R.id.chat_list_input)).setText("Yes, see you at five");
        conversation.findViewById(R.id.chat_list_send).performClick();
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Yes, see you at five"));

        assertTrue(DartSide.visibleTexts(screen).contains("Yes, see you at five"));
        assertTrue(history().contains("Yes, see you at five"));
        assertTrue(history().contains("\"IsRead\":true"));
    }
}
