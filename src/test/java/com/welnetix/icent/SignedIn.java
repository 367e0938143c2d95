package com.welnetix.icent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import appserver.AppServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * A test that starts where the app is after a sign-in: one server stand-in per test class, the
 * launcher up, Maya (or the class's user) signed in to North Valley College by the Dart side, the
 * dashboard or the prerequisite gate asked for.
 */
@RunWith(AppTestRunner.class)
public abstract class SignedIn {

    static AppServer server;
    ICentApplication app;
    DartSide dart;
    /** Who signs in: Maya, unless a test class names another user of North Valley College. */
    String email = "maya.lee@student.example";
    String password = "valley-2026";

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
        dart.signIn("101", email, password);
        dart.afterLogin("101");
    }

    /** The next screen the app starts, once it is this one. */
    Intent started(Class<?> screen) throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        DartSide.waitFor(() -> shadow.peekNextStartedActivity() != null
                && shadow.peekNextStartedActivity().getComponent().getClassName().equals(screen.getName()));
        return shadow.getNextStartedActivity();
    }
}
