/*
 * Checks the single sign-on path. The test creates the "nativeweb" platform view and sends it a
 * loadUrl call the way Dart would. It then posts the login form to the server's SSO page itself
 * and hands the redirect to the view's WebViewClient. The client must send an ssoLogin call back
 * to Dart carrying a user ID and an access token. That token must then sign in through
 * GetUserDetailsBasedOnSSO.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodCall;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The institute's single sign-on page that Dart shows in the native web view. */
public class SsoTest extends SignedIn {

    @Test
    public void theInstitutesSignOnPageHandsDartTheUserAndATokenThatSignsIn() throws Exception {
        // View ID 7 gives the method channel name "nativeweb_7", which both the loadUrl call and
        // the sent-calls lookup use.
        WebView web = (WebView) app.flutterEngine.getPlatformViewsController().getRegistry().getFactory("nativeweb").create(app, 7, null).getView();
        // The SSO page sits beside the service path: the base URL's "AppService.svc/" suffix is
        // swapped for "sso/101".
        String page = server.baseUrl().replace("AppService.svc/", "sso/101");
        Map<String, Object> load = new HashMap<>();
        load.put("loadUrl", page);
        load.put("storeCache", false);
        app.flutterEngine.getDartExecutor().getHandler("nativeweb_7").onMethodCall(new MethodCall("loadUrl", load), null);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // the web engine's part: Maya signs in on the page, whose answer redirects
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay readable. The test
        // itself then hands the target to the WebViewClient.
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write("email=maya.lee%40student.example&password=valley-2026".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, form.getResponseCode());
        // A true result means the client took over the redirect instead of letting the view load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location")));

        List<MethodCall> sent = app.flutterEngine.getDartExecutor().getSentCalls("nativeweb_7");
        // The ssoLogin call must be the last call sent on the channel.
        MethodCall ssoLogin = sent.get(sent.size() - 1);
        assertEquals("ssoLogin", ssoLogin.method);
        Map<?, ?> login = (Map<?, ?>) ssoLogin.arguments;
        assertEquals("5001", login.get("UserID"));
        JsonObject request = new JsonObject();
        request.addProperty("AccessToken", (String) login.get("AccessToken"));
        assertEquals("Maya", dart.put("GetUserDetailsBasedOnSSO", request).get("FirstName").getAsString());
    }
}
