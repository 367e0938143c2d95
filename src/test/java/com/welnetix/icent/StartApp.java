/*
 * Runs the app's start path as a single test. It starts AppServer, builds the launcher activity,
 * signs in through DartSide and runs the after-login calls. It then builds whatever activity the
 * app started next and waits until that screen shows more than two texts. It prints the screen's
 * class, its action-bar title and its visible texts, and draws the decor view to a PNG. The
 * institute, user and password come from system properties, with defaults. A refused sign-in
 * prints the server's error description and ends the test without a failure.
 */
package com.welnetix.icent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import appserver.AppServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -q test -Dtest=StartApp): the host's part and no more. It starts the server
 * stand-in, launches the manifest's launcher, does the Dart side's sign-in and after-login calls,
 * and shows the native dashboard it reaches: printed (activity, title, texts) and drawn to
 * target/start.png. Sign in as another user with -Dstart.user=email -Dstart.password=password
 * -Dstart.institute=id (the users are in stubs/server/data.json).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        // The finally block stops the server on every path, including the early return after a
        // refused sign-in.
        try {
            ICentApplication app = (ICentApplication) RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(FlutterEmbeddingActivity.class, launch).setup();

            String institute = System.getProperty("start.institute", "101");
            DartSide dart = new DartSide(server, app);
            if (!dart.signIn(institute, System.getProperty("start.user", "maya.lee@student.example"), System.getProperty("start.password", "valley-2026"))) {
                // signOn holds the server's sign-in answer. On refusal, its ErrorType object
                // carries the description printed here.
                System.out.println("Sign-in refused: " + dart.signOn.getAsJsonObject("ErrorType").get("ErrorDescription").getAsString());
                return;
            }
            dart.afterLogin(institute);

            // The after-login calls leave the next screen as a started intent. Its component's
            // class name is loaded by reflection and built as an Activity, so whichever screen the
            // user reaches can be shown.
            Intent next = shadowOf(app).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            View root = screen.getWindow().getDecorView();
            // Waiting for more than two visible texts lets the screen's server data arrive before
            // anything is printed or drawn.
            DartSide.waitFor(() -> DartSide.visibleTexts(root).size() > 2);

            System.out.println("Screen: " + screen.getClass().getSimpleName());
            System.out.println("Title: " + ((android.widget.TextView) screen.findViewById(R.id.action_bar_home_title)).getText());
            System.out.println("Shows: " + DartSide.visibleTexts(root));
            draw(root, "target/start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Forces an exact 480×800 pixel measure and layout so the drawing has a fixed size whatever
     * the window reports. It then draws into an ARGB_8888 bitmap of the same size and writes it as
     * a PNG; PNG ignores the quality value of 100.
     */
    static void draw(View root, String file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: " + file);
    }
}
