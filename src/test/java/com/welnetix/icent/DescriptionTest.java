package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import fragments.DashboardMenu;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class DescriptionTest extends SignedIn {

    @Test
    public void aDescriptionMenuShowsItsTextFromTheServer() throws Exception {
        Menus welcome = new Menus("1", "0", null, "101", "Welcome", null, "", "DescPage", null, null, null);
        welcome.setMenuDescId("11");
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, welcome, "", "", 1, null, null, false, "", 0);
        SubDescriptionviewActivity page = Robolectric.buildActivity(SubDescriptionviewActivity.class, open).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.my_view_webview));
        DartSide.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);

        assertEquals("<p>Welcome to North Valley College.</p>", web.getLastLoadDataWithBaseURL().data);
    }
}
