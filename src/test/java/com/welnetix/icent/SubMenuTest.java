/*
 * Opens a sub-menu page built from a menu entry of type "SubMenuPage" and waits for its children
 * to arrive from the server. It checks that the live entries show and that "Orientation draft"
 * does not. It then taps a childless entry's row and checks that AirportPickUpFormActivity starts
 * with that entry's name as MENU_NAME.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import fragments.DashboardMenu;

import java.time.Duration;
import java.util.List;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubMenuTest extends SignedIn {

    @Test
    public void aSubMenuShowsItsLiveChildrenFromTheServer() throws Exception {
        Menus menu = new Menus("2", "0", null, "101", "Getting started", null, "", "SubMenuPage", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 1);
        SubMenuActivity subMenu = Robolectric.buildActivity(SubMenuActivity.class, open).setup().get();
        View screen = subMenu.getWindow().getDecorView();
        // Waiting for the last expected child's text ensures the server's list has been drawn
        // before the assertions read it.
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Airport pick-up"));

        List<String> texts = DartSide.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Getting started", "Before you arrive", "Student handbook", "Airport pick-up")));
        assertFalse(texts.contains("Orientation draft"));

        // an entry with no children opens its page from its row (taps within a second are ignored)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ExpandableListView entries = subMenu.findViewById(R.id.my_view_listsubmenu);
        // Rows are matched by their visible text rather than by position, and every row that
        // matches is clicked.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (DartSide.visibleTexts(entries.getChildAt(i)).contains("Airport pick-up")) {
                entries.getChildAt(i).performClick();
            }
        }
        // started waits for that intent, so its extra is read only after the click has taken
        // effect.
        assertEquals("Airport pick-up", started(AirportPickUpFormActivity.class).getStringExtra("MENU_NAME"));
    }
}
