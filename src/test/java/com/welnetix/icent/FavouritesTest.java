/*
 * Drives two ways a signed-in user marks a favourite and confirms each through the server. The
 * first is a long-pressed dashboard tile, which must then be the only entry on the favourites
 * dashboard. The second is the star on a checklist row. The server helper queries as the user, so
 * each wait can poll until the flag shows up.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import fragments.DashboardMenu;

import java.util.List;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Favourites: a dashboard tile by a long press, a checklist entry by its star. */
public class FavouritesTest extends SignedIn {

    /**
     * Builds a request for institute 101, adding MenuID only when one is given, and returns the
     * user's answer as JSON text so callers can match on a substring.
     */
    String server(String endpoint, String menuId) {
        JsonObject request = new JsonObject();
        request.addProperty("InstituteID", "101");
        if (menuId != null) {
            request.addProperty("MenuID", menuId);
        }
        try {
            return dart.putAsUser(endpoint, request).toString();
        } catch (Exception e) {
            // Any failure yields an empty string, which matches nothing, so a polling condition
            // just stays false instead of throwing.
            return "";
        }
    }

    @Test
    public void aLongPressedTileIsAmongTheFavouritesAfterAReload() throws Exception {
        Intent open = started(IndexPageActivity.class);
        IndexPageActivity dashboard = Robolectric.buildActivity(IndexPageActivity.class, open).setup().get();
        RecyclerView tiles = dashboard.findViewById(R.id.view_recyclerview_id);
        DartSide.waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).performLongClick();
        // the choice pops up over the tile, a window of its own
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(dashboard.getWindowManager())).getViews();
        ((ListView) windows.get(windows.size() - 1).findViewById(R.id.layout_lv_id)).performItemClick(null, 0, 0);
        // The match is on the exact serialized text, so it depends on the server keeping this
        // property order; it requires the "Welcome" entry of institute 101 to carry IsFavorite
        // true.
        DartSide.waitFor(() -> server("GetInstituteMenu", null).contains("\"Name\":\"Welcome\",\"DescriptionID\":\"11\",\"PageUrl\":\"DescPage\",\"ImageUrl\":\"\",\"IsLive\":true,\"InstituteID\":\"101\",\"IsFavorite\":true"));

        // The same intent that opened the dashboard is reused with PAGE_URL switched to the
        // favourites dashboard, keeping its other extras.
        open.putExtra("PAGE_URL", DashboardMenu.MenuScreenUrl.USER_FAVORITE_DASHBOARD);
        IndexPageActivity favourites = Robolectric.buildActivity(IndexPageActivity.class, open).setup().get();
        RecyclerView shown = favourites.findViewById(R.id.view_recyclerview_id);
        // Exactly one item is expected, since only the tile just marked is a favourite.
        DartSide.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
        assertEquals(1, shown.getAdapter().getItemCount());
        assertTrue(DartSide.visibleTexts(shown).contains("Welcome"));
    }

    @Test
    public void theStarOfAChecklistEntryMarksItAFavourite() throws Exception {
        Menus menu = new Menus("21", "2", null, "101", "Before you arrive", null, "", "ChecklistPage", null, null, null);
        // The checklist is opened through the same intent builder the dashboard menu uses, here
        // for a "ChecklistPage" entry of institute 101.
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 2, null, null, false, "2", 0);
        CheckListViewActivity checklist = Robolectric.buildActivity(CheckListViewActivity.class, open).setup().get();
        ListView list = checklist.findViewById(R.id.checklist_view_lv);
        // Both rows must be laid out before the first row's star is tapped.
        DartSide.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.item_checklist_markasfav).performClick();
        DartSide.waitFor(() -> server("GetInstituteCheckListWithUserStatus", "21").contains("\"IsFavorite\":true"));

        // The same query is checked once more as the test's verdict.
        assertTrue(server("GetInstituteCheckListWithUserStatus", "21").contains("\"IsFavorite\":true"));
    }
}
