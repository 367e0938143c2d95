package com.welnetix.icent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import fragments.DashboardMenu;

import java.util.List;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubMenuTest extends SignedIn {

    @Test
    public void aSubMenuShowsItsLiveChildrenFromTheServer() throws Exception {
        Menus menu = new Menus("2", "0", null, "101", "Getting started", null, "", "SubMenuPage", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 1);
        View screen = Robolectric.buildActivity(SubMenuActivity.class, open).setup().get().getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(screen).contains("Airport pick-up"));

        List<String> texts = DartSide.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Getting started", "Before you arrive", "Student handbook", "Airport pick-up")));
        assertFalse(texts.contains("Orientation draft"));
    }
}
