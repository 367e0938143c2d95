/*
 * Checks description menus, which open a native WebView page: the menu's description id is fetched
 * from the server and its HTML is loaded as data, and links inside it open in Layer_WebActivity
 * instead of the page's own WebView.
 */
package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import fragments.DashboardMenu;

import java.time.Duration;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class DescriptionTest extends SignedIn {

    @Test
    public void aDescriptionMenuShowsItsTextFromTheServer() throws Exception {
        Menus welcome = new Menus("1", "0", null, "101", "Welcome", null, "", "DescPage", null, null, null);
        // The description id 11 is what the page asks the server for.
        welcome.setMenuDescId("11");
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, welcome, "", "", 1, null, null, false, "", 0);
        SubDescriptionviewActivity page = Robolectric.buildActivity(SubDescriptionviewActivity.class, open).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.my_view_webview));
        // The HTML arrives after a server reply, so the looper runs until the WebView has been
        // given data.
        DartSide.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);

        // The server's HTML is loaded as data with a base URL, not fetched from a link.
        assertEquals("<p>Welcome to North Valley College.</p>", web.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aDescriptionsLinksOpenInTheOverlayBrowser() throws Exception {
        Menus welcome = new Menus("1", "0", null, "101", "Welcome", null, "", "DescPage", null, null, null);
        welcome.setMenuDescId("11");
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, welcome, "", "", 1, null, null, false, "", 0);
        SubDescriptionviewActivity page = Robolectric.buildActivity(SubDescriptionviewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.my_view_webview);
        String guide = server.baseUrl() + "files/campus-guide.html";
        // Earlier started intents are cleared so the lookup below finds the one the link starts.
        forgetStarted();
        // taps within a second of the last are ignored
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // true means the page's WebView does not load the link itself and hands it to the overlay
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, guide));
        Layer_WebActivity layer = Robolectric.buildActivity(Layer_WebActivity.class, started(Layer_WebActivity.class)).setup().get();
        assertEquals(guide, shadowOf((WebView) layer.findViewById(R.id.layer_webview)).getLastLoadedUrl());

        // a PDF, with no PDF app on the phone, opens in the overlay's viewer
        String handbook = server.baseUrl() + "files/handbook.pdf";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, handbook));
        // With no app to handle a PDF, the overlay gets the viewer prefix followed by the
        // URI-encoded PDF address in its url_list extra.
        assertEquals(Layer_WebActivity.PDF_VIEWER + Uri.encode(handbook), started(Layer_WebActivity.class).getStringExtra("url_list"));
    }
}
