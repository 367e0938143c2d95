/*
 * Checks the native half of pages that Dart draws. A tile or a menu item becomes an intent for
 * FlutterEmbeddingActivity, and that activity sends Dart an initSetup&Route call naming the page
 * and its data. The channel handler then answers the calls Dart makes back. lastRoute reads the
 * newest outgoing call from the engine's executor, while DartSide.call plays Dart's incoming calls
 * against the handler.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import fragments.DashboardMenu;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pages that Dart shows: the host opens them from their tiles and answers what they ask of it. */
public class DartPagesTest extends SignedIn {

    /** The route the host last asked Dart for. */
    Map<?, ?> lastRoute() {
        // The engine's executor keeps the calls sent on the channel in order, so the last entry is
        // the newest one; on an empty list, get(-1) throws.
        List<MethodCall> sent = app.flutterEngine.getDartExecutor().getSentCalls(DartSide.CHANNEL);
        MethodCall route = sent.get(sent.size() - 1);
        // Checking the method name makes every caller fail at once when the newest call is not a
        // route.
        assertEquals("initSetup&Route", route.method);
        return (Map<?, ?>) route.arguments;
    }

    @Test
    public void theProfileTileOpensDartsProfilePageWhoseUpdateReachesTheApp() throws Exception {
        IndexPageActivity dashboard = Robolectric.buildActivity(IndexPageActivity.class, started(IndexPageActivity.class)).setup().get();
        RecyclerView tiles = dashboard.findViewById(R.id.view_recyclerview_id);
        DartSide.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        // Each tile is scrolled into view first, because a position that is not bound has no view
        // holder to read or click.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            // The condition is already true, so no waiting happens; the final idle in waitFor only
            // lays out the scrolled position.
            DartSide.waitFor(() -> true);
            RecyclerView.ViewHolder tile = tiles.findViewHolderForAdapterPosition(i);
            // A holder can still be null when its position could not be laid out; such tiles are
            // skipped rather than failing.
            if (tile != null && DartSide.visibleTexts(tile.itemView).contains("My profile")) {
                tile.itemView.performClick();
                break;
            }
        }
        // The intent that the click started is used to build the page, and that build is what
        // sends the route call.
        Intent page = started(FlutterEmbeddingActivity.class);
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, page).setup();
        assertEquals("UserProfile", lastRoute().get("route"));
        // The tile's menu item goes to Dart as a map; its Id of 15 is the profile tile's id.
        assertEquals("15", ((Map<?, ?>) lastRoute().get("MenuItem")).get("Id"));

        // Dart saves a new first name and tells the host
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putString("flutter.UserFirstName", "Maya-Lin").commit();
        // updateUI answers true and copies the first name Dart stored in FlutterSharedPreferences
        // into FirstName in ExactPreference.
        assertEquals(true, dart.call("updateUI", null).value);
        assertEquals("Maya-Lin", app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("FirstName", ""));
    }

    @Test
    public void theDocumentVaultOpensOnceTheDeviceLockIsConfirmed() throws Exception {
        // The menu's DocumentVault page value is what becomes the route that Dart receives.
        Menus vault = new Menus("16", "0", null, "101", "Document vault", null, "", "DocumentVault", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, vault, "", "", 1, null, null, false, "", 0);
        FlutterEmbeddingActivity page = Robolectric.buildActivity(FlutterEmbeddingActivity.class, open).setup().get();
        assertEquals("DocumentVault", lastRoute().get("route"));

        // the device has a screen lock
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        // With both flags set the device reports a screen lock, so invokeLockScreen starts the
        // credential screen instead of answering right away.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        DartSide.Answer lock = dart.call("invokeLockScreen", null);
        // The Answer stays open because the handler keeps the Result until the credential screen
        // returns.
        assertFalse(lock.answered);
        // the device's credential screen answers as Android returns it
        Intent credential = shadowOf(app).getNextStartedActivity();
        // Other activities may have been started earlier, so the queue of started intents is
        // drained until the credential request is found.
        while (!KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL.equals(credential.getAction())) {
            credential = shadowOf(app).getNextStartedActivity();
        }
        // Delivering RESULT_OK as the reply to that intent completes the held Result with true.
        shadowOf(page).receiveResult(credential, Activity.RESULT_OK, null);
        assertEquals(true, lock.value);
        assertTrue(app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getBoolean("DocumentVaultScreenLockConsent", false));
    }

    @Test
    public void linkedAndPartnerDashboardsOpenInDartAndTheSameDashboardNatively() throws Exception {
        Menus harbour = new Menus("25", "2", null, "101", "Harbour Language School", null, "", "Dashboard", null, null, null);
        // The JSON in the page URL id names the linked institute, and its 102 reaches the route as
        // instituteID.
        harbour.setPageUrlID("{\"InstituteID\":\"102\"}");
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, DashboardMenu.setMainMenuAdapterEvents(app, harbour, "", "", 2, null, null, false, "2", 0)).setup();
        assertEquals("Dashboard", lastRoute().get("route"));
        assertEquals("102", lastRoute().get("instituteID"));

        Menus partner = new Menus("26", "2", null, "101", "Partner offers", null, "", "iCentPartnerDashboard", null, null, null);
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, DashboardMenu.setMainMenuAdapterEvents(app, partner, "", "", 2, null, null, false, "2", 0)).setup();
        assertEquals("iCentPartnerDashboard", lastRoute().get("route"));

        started(IndexPageActivity.class);
        Map<String, String> same = new HashMap<>();
        same.put("InstituteID", "101");
        same.put("pageURL", "MainDashboard");
        // invokeSameDash with MainDashboard makes the host start its native dashboard for
        // institute 101, which the next line opens.
        dart.call("invokeSameDash", same);
        IndexPageActivity dashboard = Robolectric.buildActivity(IndexPageActivity.class, started(IndexPageActivity.class)).setup().get();
        RecyclerView tiles = dashboard.findViewById(R.id.view_recyclerview_id);
        DartSide.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        // The native dashboard's tiles show that the same institute came back natively rather than
        // in Dart.
        assertTrue(DartSide.visibleTexts(tiles).contains("Welcome"));
    }

    @Test
    public void theFormTileAsksDartForItsFormWithTheFormsData() throws Exception {
        // The menu's third value, 31, is the form id that Dart receives as AdhocFormID.
        Menus form = new Menus("17", "0", "31", "101", "Housing survey", null, "", "AdhocForm", null, null, null);
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, DashboardMenu.setMainMenuAdapterEvents(app, form, "", "", 1, null, null, false, "", 0)).setup();

        // The route carries the page value AdhocForm, with the form's id and the menu's name
        // grouped under adhocFormData.
        assertEquals("AdhocForm", lastRoute().get("route"));
        Map<?, ?> data = (Map<?, ?>) lastRoute().get("adhocFormData");
        assertEquals("31", data.get("AdhocFormID"));
        assertEquals("Housing survey", data.get("AdhocMenuName"));
    }

    @Test
    public void aFormTileHandsDartTheFormToShow() throws Exception {
        Menus tile = new Menus("30", "0", "41", "101", "Workshop questions", null, "", "AdhocForm", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        // A form tile's intent targets FlutterEmbeddingActivity, so the form is drawn by Dart, not
        // by a native screen.
        assertEquals(FlutterEmbeddingActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, open).setup();

        assertEquals("AdhocForm", lastRoute().get("route"));
        Map<?, ?> form = (Map<?, ?>) lastRoute().get("adhocFormData");
        assertEquals("41", form.get("AdhocFormID"));
        assertEquals("Workshop questions", form.get("AdhocMenuName"));
    }
}
