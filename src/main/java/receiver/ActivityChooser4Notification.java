/*
 * Routes a notification tap either to the running Flutter host by local broadcast or into a fresh
 * task of FlutterEmbeddingActivity that carries the payload.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welnetix.icent.FlutterEmbeddingActivity;
import com.welnetix.icent.ICentApplication;

/**
 * Opens the screen of a tapped notification. While the app is on screen, the running Flutter host
 * gets the push as an "OpenActionBasedPush" broadcast and has Dart open it; otherwise the host is
 * started afresh with the push as its "pushPayload" extra, which Dart asks for with
 * checkPushPayLoad after the splash.
 */
public class ActivityChooser4Notification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tap without extras still passes an empty bundle, so the receiving side never gets a
        // null payload.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Intent push = new Intent("OpenActionBasedPush");
        push.putExtras(extras);
        // sendBroadcast returns false when no receiver is registered for the action, so a visible
        // app whose host isn't listening still falls through to a launch.
        if (ICentApplication.isActivityVisible() && LocalBroadcastManager.getInstance(context).sendBroadcast(push)) {
            return;
        }
        Intent launch = new Intent(context, FlutterEmbeddingActivity.class);
        launch.putExtra("pushPayload", extras);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK drops
        // the existing task so the host starts from scratch.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launch);
    }
}
