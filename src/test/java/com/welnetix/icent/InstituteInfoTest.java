/*
 * Exercises the institute information screens end to end under Robolectric. Each test builds a
 * tile, lets DashboardMenu.setMainMenuAdapterEvents turn it into an intent, starts the screen that
 * intent names and waits until the server's content is drawn before touching anything. Checks read
 * what the screens launched, inserted into the calendar or loaded into a WebView, not their
 * internal state. Clicks that open dialogs or post work are followed by idling the main looper, so
 * that the queued handlers run before the assertions. app, server and dart are inherited from
 * SignedIn.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import fragments.DashboardMenu;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** The institute's announcements, news, events, FAQ, staff and videos, each from its tile. */
public class InstituteInfoTest extends SignedIn {

    /**
     * Opens the tile whose page value is pageUrl. The same string fills both the title and the
     * page slot of the tile. The screen is returned only once the text shows is visible, so
     * callers never act before the server's reply has been drawn.
     */
    AnnouncementActivity open(String pageUrl, String shows) throws InterruptedException {
        Menus tile = new Menus("40", "0", null, "101", pageUrl, null, "", pageUrl, null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class, open).setup().get();
        DartSide.waitFor(() -> DartSide.visibleTexts(screen.getWindow().getDecorView()).contains(shows));
        return screen;
    }

    @Test
    public void anAnnouncementsLinkOpensInTheOverlayBrowser() throws Exception {
        AnnouncementActivity screen = open("Announcements", "Library open late");
        View row = DartSide.withText(screen.getWindow().getDecorView(), R.id.my_view_linearannouncement, "Library open late");
        // Clicking the row expands it, so its full text must now be visible inside the row.
        row.performClick();
        assertTrue(DartSide.visibleTexts(row).contains("The library is open until midnight during exams."));
        // The link is driven by a raw ACTION_DOWN at (1,1) inside the link view, not by
        // performClick.
        row.findViewById(R.id.announce_url).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        // The overlay browser must receive the row's link in its url_list extra.
        Intent web = started(Layer_WebActivity.class);
        assertEquals("https://www.portal.example/library-hours", web.getStringExtra("url_list"));
    }

    @Test
    public void newsAndTheFaqListTheirEntries() throws Exception {
        // The news list must show the entry's date next to its title.
        assertTrue(DartSide.visibleTexts(open("InstituteNews", "New study rooms").getWindow().getDecorView()).contains("12/05/2026"));
        View faq = open("FAQHelp", "Where do I get my student card?").getWindow().getDecorView();
        // FAQ answers start collapsed: the answer text is absent until its question row is
        // clicked, after which it must appear.
        assertFalse(DartSide.visibleTexts(faq).contains("At the front desk of the main building."));
        DartSide.withText(faq, R.id.my_view_linearannouncement, "Where do I get my student card?").performClick();
        assertTrue(DartSide.visibleTexts(faq).contains("At the front desk of the main building."));
    }

    @Test
    public void anUpcomingEventIsAddedToTheDeviceCalendarAndPastOnesHaveTheirTab() throws Exception {
        AnnouncementActivity screen = open("EventsCalendar", "Winter concert");
        // The calendar write permission is granted before the date tap, so the confirm path is not
        // held back by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        DartSide.withText(screen.getWindow().getDecorView(), R.id.my_view_textdate, "Dec-18-2026").performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the positive button, so the insert is recorded before
        // getInsertStatements reads it.
        shadowOf(getMainLooper()).idle();
        List<ShadowContentResolver.InsertStatement> added = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals("Winter concert", added.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        // at its time, 06:00 PM
        Calendar start = Calendar.getInstance();
        // DTSTART is epoch milliseconds. Read back in the default time zone, the event's 06:00 PM
        // must come out as 18 in 24-hour HOUR_OF_DAY.
        start.setTimeInMillis(added.get(0).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(18, start.get(Calendar.HOUR_OF_DAY));

        // The past tab loads a separate list, so the test idles and then waits for one of its
        // entries before asserting.
        screen.findViewById(R.id.pasttab).performClick();
        shadowOf(getMainLooper()).idle();
        DartSide.waitFor(() -> DartSide.visibleTexts(screen.getWindow().getDecorView()).contains("Welcome fair"));
        assertTrue(DartSide.visibleTexts(screen.getWindow().getDecorView()).contains("Welcome fair"));
    }

    @Test
    public void aStaffMemberIsIndexedCalledMailedAndTheirPhotoZoomed() throws Exception {
        AnnouncementActivity screen = open("IntCenterStaff", "Anna Berg");
        ListView staff = screen.findViewById(R.id.my_view_listannouncement);
        // The staff list holds two entries. Its adapter doubles as a SectionIndexer whose sections
        // must be exactly A and C.
        assertEquals(2, staff.getAdapter().getCount());
        assertEquals("[A, C]", java.util.Arrays.toString(((android.widget.SectionIndexer) staff.getAdapter()).getSections()));

        // Called so that the next started activity read below comes from the staff dialog and not
        // from an earlier launch.
        forgetStarted();
        DartSide.withText(staff, R.id.stafcontent, "Anna Berg").performClick();
        // In the staff dialog the neutral button dials a tel: URI and the negative button sends
        // mail. Each result is read only after idling the looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("tel:4165550100", shadowOf(app).getNextStartedActivity().getDataString());
        DartSide.withText(staff, R.id.stafcontent, "Anna Berg").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Mail goes through a chooser, so the actual send intent sits in EXTRA_INTENT, and the
        // address is the first EXTRA_EMAIL entry.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("anna.berg@college.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Tapping the first row's photo must open the zoom screen with the image's path on the
        // test server.
        staff.getChildAt(0).findViewById(R.id.my_view_imgstaff).performClick();
        assertEquals(server.baseUrl() + "files/fountain.png", started(ZoomImageActivity.class).getStringExtra("img_path"));

        ((SearchView) screen.findViewById(R.id.announcent_searchbar)).setQuery("Nobody", false);
        DartSide.waitFor(() -> screen.findViewById(R.id.noresultstv).isShown());
        assertTrue(DartSide.visibleTexts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.no_results_found)));
        // one of them has no organization
        ((SearchView) screen.findViewById(R.id.announcent_searchbar)).setQuery("Coordinator", false);
        // Filtering finishes later than setQuery returns, so the wait checks both the narrowed
        // count and the remaining row before the count is asserted.
        DartSide.waitFor(() -> staff.getAdapter().getCount() == 1 && DartSide.withText(staff, R.id.stafcontent, "Carl Diaz") != null);
        assertEquals(1, staff.getAdapter().getCount());
    }

    @Test
    public void anOrientationVideoOpensTheYoutubePlayerOrTheFilePlayer() throws Exception {
        AnnouncementActivity screen = open("OrientationVideos", "A tour of the campus");
        ListView videos = screen.findViewById(R.id.my_view_listannouncement);
        // performItemClick goes through the list's item listener. The first row is expected to
        // open the YouTube player, and the second the file player.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent player = started(YoutubePlayerActivity.class);
        // The extras' text doubles as the failure message, so a mismatch shows what the player
        // received.
        assertTrue(player.getExtras().toString(), player.getExtras().toString().contains("campus-tour"));

        videos.performItemClick(videos.getChildAt(1), 1, 1);
        // The second video is a file served by the test server and passed as VideoUrl.
        assertEquals(server.baseUrl() + "files/library-tour.mp4", started(VideoPlayerActivity.class).getStringExtra("VideoUrl"));
    }

    @Test
    public void aWebTileLoadsItsPageWhosePhoneAndMailLinksGoToTheirApps() throws Exception {
        String page = server.baseUrl() + "files/campus-guide.html";
        Menus tile = new Menus("46", "0", null, "101", "Campus guide", null, "", "WEBURL", null, page, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, tile, "", "", 1, null, null, false, "", 0);
        SubwebviewActivity screen = Robolectric.buildActivity(SubwebviewActivity.class, open).setup().get();
        WebView web = screen.findViewById(R.id.my_view_webview);
        // The web tile's URL must load unchanged into the screen's WebView.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Telephony is declared present, so a tel: link can be handled as a dial intent. A true
        // return from shouldOverrideUrlLoading means the WebView does not load the link itself.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        forgetStarted();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4165550100"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4165550100", dial.getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:frontdesk@college.example"));
        // mailto: also goes through a chooser. The address is the scheme-specific part of the
        // inner intent's data.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("frontdesk@college.example", mail.getData().getSchemeSpecificPart());

        // a map link goes to the maps app
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:43.6629,-79.3957")).setPackage("com.google.android.apps.maps");
        // The maps activity must be resolvable for the wrapped link to be handed to the maps app.
        installed(map, "com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // The geo URI travels encoded in the link query parameter and must reach the started
        // intent decoded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://maps.app.goo.gl/?link=" + Uri.encode("geo:43.6629,-79.3957")));
        assertEquals("geo:43.6629,-79.3957", shadowOf(app).getNextStartedActivity().getDataString());

        // a PDF link, with no Play services for the web viewer, is fetched and handed to a PDF viewer
        String handbook = server.baseUrl() + "files/handbook.pdf";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, handbook));
        // The PDF is fetched before any viewer starts, so the wait uses peek, which does not
        // consume the intent that is then checked for the PDF MIME type.
        DartSide.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void dartOpensAPageInTheOverlayBrowser() throws Exception {
        String page = server.baseUrl() + "files/campus-guide.html";
        Map<String, Object> link = new HashMap<>();
        link.put("url", page);
        link.put("openLayerWeb", true);
        // Dart calls manageWebNavigation with openLayerWeb set. The native side must answer true
        // and start the overlay browser, which is then built from that intent.
        assertEquals(true, dart.call("manageWebNavigation", link).value);

        Layer_WebActivity layer = Robolectric.buildActivity(Layer_WebActivity.class, started(Layer_WebActivity.class)).setup().get();
        // The overlay's WebView must have loaded the requested page.
        assertEquals(page, shadowOf((WebView) layer.findViewById(R.id.layer_webview)).getLastLoadedUrl());
    }
}
