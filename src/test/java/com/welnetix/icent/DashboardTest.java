package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import appserver.AppServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(AppTestRunner.class)
public class DashboardTest {

    static AppServer server;
    ICentApplication app;
    DartSide dart;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        app = (ICentApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        dart = new DartSide(server, app);
        dart.signIn("101", "maya.lee@student.example", "valley-2026");
        dart.afterLogin("101");
    }

    Intent started(Class<?> screen) throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        DartSide.waitFor(() -> shadow.peekNextStartedActivity() != null
                && shadow.peekNextStartedActivity().getComponent().getClassName().equals(screen.getName()));
        return shadow.getNextStartedActivity();
    }

    @Test
    public void afterSignInTheDashboardShowsTheInstitutesLiveTopMenus() throws Exception {
        IndexPageActivity dashboard = Robolectric.buildActivity(IndexPageActivity.class, started(IndexPageActivity.class)).setup().get();
        DartSide.waitFor(() -> DartSide.visibleTexts(dashboard.getWindow().getDecorView()).contains("Campus map"));

        List<String> texts = DartSide.visibleTexts(dashboard.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("North Valley College", "Welcome", "Getting started", "Notifications", "Campus map")));
        assertFalse(texts.contains("Before you arrive"));
        assertFalse(texts.contains("New timetable"));
    }

    @Test
    public void aSessionEndedBySigningInElsewhereTakesTheDashboardBackToInstituteSelection() throws Exception {
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("InstituteID", "101");
        elsewhere.addProperty("EmailID", "maya.lee@student.example");
        elsewhere.addProperty("Password", "valley-2026");
        dart.put("SignOn", elsewhere);

        Robolectric.buildActivity(IndexPageActivity.class, started(IndexPageActivity.class)).setup();
        Intent back = started(FlutterEmbeddingActivity.class);
        assertEquals("InstituteSelection", back.getStringExtra("PAGE_URL"));
    }
}
