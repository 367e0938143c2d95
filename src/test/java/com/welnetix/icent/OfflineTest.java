/*
 * Makes the server unreachable by pointing the saved API URL at a loopback port that this test has
 * just released. Sending feedback then fails and raises the network-failure dialog, which lists
 * offline entries that open as detail screens. Restoring the URL, reporting the network to every
 * registered callback and closing the dialog must then get the held feedback to the server.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import fragments.DashboardMenu;

import helper.ConnectionDetector;

import java.net.InetAddress;
import java.net.ServerSocket;

import models.Menus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The server cannot be reached: the offline data from the sign-in shows, and what waited is sent when it is back. */
public class OfflineTest extends SignedIn {

    @Test
    public void whileTheServerIsUnreachableTheOfflineDataShowsAndTheWaitingFeedbackIsSentLater() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        // The working URL is kept so it can be restored once the offline part is done.
        String serverUrl = prefs.getString("ApiLocalUrl", "");
        int closedPort;
        // Port 0 binds a free loopback port. Closing the socket leaves nothing from this test
        // listening there, so requests to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // commit() writes synchronously, so the next request already reads the unreachable URL.
        prefs.edit().putString("ApiLocalUrl", "http://127.0.0.1:" + closedPort + "/AppService.svc/").commit();

        Menus menu = new Menus("8", "0", null, "101", "Tell us", null, "", "LeaveFeedback", null, null, null);
        Intent open = DashboardMenu.setMainMenuAdapterEvents(app, menu, "", "", 1, null, null, false, "", 0);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edit_subject)).setText("Wi-Fi in the library");
        ((EditText) screen.findViewById(R.id.edit_description)).setText("It drops every evening.");
        screen.findViewById(R.id.btn_send).performClick();
        // The dialog fragment is reached through a static field of ConnectionDetector. The wait
        // needs it both set and added before its dialog is read.
        DartSide.waitFor(() -> ConnectionDetector.networkFailureDialogFragment != null && ConnectionDetector.networkFailureDialogFragment.isAdded());
        View dialog = ConnectionDetector.networkFailureDialogFragment.getDialog().getWindow().getDecorView();
        DartSide.waitFor(() -> DartSide.visibleTexts(dialog).contains("Campus security"));

        RecyclerView offline = dialog.findViewById(R.id.networkfailure_rv);
        View item = offline.getChildAt(0);
        // A RecyclerView item is opened by a real down-up gesture, 50 ms apart, 10 px inside the
        // first child's top-left corner.
        long now = SystemClock.uptimeMillis();
        float x = item.getLeft() + 10, y = item.getTop() + 10;
        offline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        offline.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("Call 555-0100 at any hour", started(PushReceiveActivity.class).getStringExtra("message"));

        // the server is back: the system reports the network, the user closes the notice
        prefs.edit().putString("ApiLocalUrl", serverUrl).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered network callback is told the active network is available, as the system
        // would report on reconnecting.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        dialog.findViewById(R.id.networkfailure_header_close_iv).performClick();
        // The held feedback must reach the server only through this recovery path, with its
        // original subject.
        DartSide.waitFor(() -> server.kept.containsKey("AddFeedBack"));
        assertEquals("Wi-Fi in the library", server.kept.get("AddFeedBack").get(0).getAsJsonObject().get("Subject").getAsString());
    }
}
