package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChecklistTest extends SignedIn {

    static boolean ticked(ListView list, int position) {
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.item_checklist_checkbox)).isChecked();
    }

    @Test
    public void markingAnEntryDoneTicksItInItsChecklist() throws Exception {
        Menus menu = new Menus("21", "2", null, "101", "Before you arrive", null, "", "ChecklistPage", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 2, null, null, false, "2", 0);
        ActivityController<CheckListViewActivity> checklist = Robolectric.buildActivity(CheckListViewActivity.class, open).setup();
        ListView list = checklist.get().findViewById(R.id.checklist_view_lv);
        DartSide.waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(ticked(list, 0));

        list.performItemClick(null, 0, 0);
        Intent entry = started(CheckListDoneActivity.class);
        assertEquals("211", entry.getStringExtra("SHARED_CHECKLIST_ID"));
        CheckListDoneActivity page = Robolectric.buildActivity(CheckListDoneActivity.class, entry).setup().get();
        page.findViewById(R.id.id_chk_done).performClick();
        JsonObject request = new JsonObject();
        request.addProperty("MenuID", "21");
        request.addProperty("InstituteID", "101");
        DartSide.waitFor(() -> {
            try {
                return dart.putAsUser("GetInstituteCheckListWithUserStatus", request).toString().contains("\"Status\":\"True\"");
            } catch (Exception e) {
                return false;
            }
        });

        checklist.pause().resume();
        DartSide.waitFor(() -> ticked(list, 0));
        assertTrue(ticked(list, 0));
        assertFalse(ticked(list, 1));
    }
}
