package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.util.List;

import models.GetWorkshopList;
import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WorkshopTest extends SignedIn {

    String answer(String workshopId) {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        request.addProperty("WorkshopID", workshopId);
        try {
            return dart.putAsUser("GetAllWorkshop", request).getAsJsonArray("workshopList").get(0).getAsJsonObject().get("RSVPResponse").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void theWorkshopsMenuListsTheWorkshopsAndANoInTheDetailIsTheUsersAnswer() throws Exception {
        Menus menu = new Menus("10", "0", null, "101", "Workshops", null, "", "Workshop", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        WorkshopListActivity list = Robolectric.buildActivity(WorkshopListActivity.class, open).setup().get();
        View shown = list.getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(shown).contains("Resume writing"));
        List<String> texts = DartSide.visibleTexts(shown);
        assertTrue(texts.toString(), texts.contains("Study skills"));
        assertFalse(texts.contains(list.getString(R.string.it_seems_like_no_workshop).replace("*", "Workshops")));

        RecyclerView rows = list.findViewById(R.id.workshop_list);
        rows.getChildAt(0).findViewById(R.id.workshop_parent_lyt).performClick();
        Intent detail = started(WorkshopDetailActivity.class);
        String workshopId = ((GetWorkshopList) detail.getSerializableExtra("workshopModel")).getId();
        WorkshopDetailActivity page = Robolectric.buildActivity(WorkshopDetailActivity.class, detail).setup().get();
        RadioGroup answers = page.findViewById(R.id.radio_tab);
        for (int i = 0; i < answers.getChildCount(); i++) {
            if (((RadioButton) answers.getChildAt(i)).getText().toString().equals("No")) {
                ((RadioButton) answers.getChildAt(i)).setChecked(true);
            }
        }
        DartSide.waitFor(() -> "No".equals(answer(workshopId)));

        assertEquals("No", answer(workshopId));
        assertEquals(page.getString(R.string.workshop_success), ShadowToast.getTextOfLatestToast());
    }
}
