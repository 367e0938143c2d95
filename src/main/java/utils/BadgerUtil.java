/*
 * Posts the badge count broadcast naming the app's launch activity, carrying either the unread
 * total or zero.
 */
package utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The app icon's badge: the number of unread notifications and chat messages that Dart and the
 * push service keep in FlutterSharedPreferences, sent to the launcher with the badge broadcast
 * that launchers supporting counts listen for. setBadge(context, false) clears it.
 */
public class BadgerUtil {

    public static void setBadge(Context context, boolean show) {
        int count = 0;
        if (show) {
            SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            // Missing keys count as 0, and the two longs are added and cast to int, so 3 unread
            // notifications and 4 chats give 7. getLong throws ClassCastException if a key holds
            // another type.
            count = (int) (prefs.getLong("flutter.TotalUnReadNotificationCount", 0)
                    + prefs.getLong("flutter.TotalUnReadChatCount", 0));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        // With no launch activity there is nothing to name in the broadcast, so no badge is sent.
        if (launcher == null) {
            return;
        }
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", launcher.getPackageName());
        badge.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(badge);
    }
}
