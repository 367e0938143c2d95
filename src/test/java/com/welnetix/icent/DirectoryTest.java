/*
 * Checks the directory menu: an AppUserList menu opens RecylerViewActivity, which loads people
 * from the server into a list, and each row's chat button starts ChatListActivity for that
 * person's conversation thread.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import chat.activities.ChatListActivity;

import fragments.DashboardMenu;

import java.util.List;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DirectoryTest extends SignedIn {

    @Test
    public void aDirectoryMenuListsItsPeople() throws Exception {
        Menus menu = new Menus("11", "0", null, "101", "Classmates", null, "", "AppUserList", null, null, null);
        // The page URL id chooses which directory the screen loads.
        menu.setPageUrlID("CLASSMATES");
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        View shown = Robolectric.buildActivity(RecylerViewActivity.class, open).setup().get().getWindow().getDecorView();
        // The list fills after a server reply, so the looper runs until a known person's name is
        // shown.
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).toString().contains("Priya"));

        List<String> texts = DartSide.visibleTexts(shown);
        assertTrue(texts.toString(), texts.toString().contains("Priya Shah") && texts.toString().contains("Maya Lee"));
    }

    @Test
    public void aPersonsChatButtonOpensTheConversationWithThem() throws Exception {
        Menus menu = new Menus("11", "0", null, "101", "Classmates", null, "", "AppUserList", null, null, null);
        menu.setPageUrlID("CLASSMATES");
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        View shown = Robolectric.buildActivity(RecylerViewActivity.class, open).setup().get().getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).toString().contains("Priya"));
        ((ViewGroup) DartSide.withText(shown, R.id.user_list_name_tv, "Priya Shah").getParent()).findViewById(R.id.user_list_chat_btn).performClick();

        Intent conversation = started(ChatListActivity.class);
        // The conversation opens on thread 9001, the server's thread with that person.
        assertEquals("9001", conversation.getStringExtra("thread_id"));
    }
}
