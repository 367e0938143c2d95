/*
 * Answers connectivity questions from ConnectivityManager and sets up a single app-wide default
 * network callback. Losses and returns are reported through the static flag
 * ICentApplication.internetconnected and the shared failure dialog. A lost network opens the
 * dialog through ICentApplication.currentActivity. A returning network flips it only if that
 * dialog is still attached.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.welnetix.icent.ICentApplication;

import fragments.NetworkFailureDialogFragment;
import utils.AppUtilsMethods;

/**
 * Tells whether the device has a network, and keeps ICentApplication.internetconnected up to date
 * from the system's connectivity callbacks. The one network-failure dialog of the app is kept here
 * so that every screen shows and flips the same one.
 */
public class ConnectionDetector {

    /**
     * Static so that every screen and the network callback see the same dialog instance.
     */
    public static NetworkFailureDialogFragment networkFailureDialogFragment;

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No system service means no network.
        if (manager == null) {
            return false;
        }
        // The older NetworkInfo check: a network counts only when it is connected, not while it is
        // still connecting.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected; a network that the system knows to lack internet
     * access does not count.
     */
    public boolean isConnectedTooInternet() {
        if (!isNetworkAvailable()) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // With no active Network object or no capabilities, the check passes. The earlier
        // connectivity test then decides on its own.
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities == null || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * From now on a lost network marks the app offline and shows the failure dialog on the current
     * screen; a network that comes back marks it online and flips the dialog to say so.
     */
    public static void registerconnectivitycallback(Context context) {
        // Each call registers one more callback, and nothing here unregisters it, so this belongs
        // in a one-time setup path.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // Any failure while registering is only printed, and the flag then stays as it was.
        try {
            // The default-network callback follows whichever network the system currently routes
            // through.
            manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Set on the callback thread; the UI work is posted to the main thread
                    // separately.
                    ICentApplication.internetconnected = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The flip runs only for a dialog that is currently attached to a
                            // screen.
                            if (networkFailureDialogFragment != null && networkFailureDialogFragment.isAdded()) {
                                networkFailureDialogFragment.flipanimation();
                            }
                        }
                    });
                }

                @Override
                public void onLost(Network network) {
                    ICentApplication.internetconnected = false;
                    // Read once at loss time; with no current activity the flag changes but no
                    // dialog is shown.
                    final Activity activity = ICentApplication.currentActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty message is passed.
                                AppUtilsMethods.showerrordialog(activity, "");
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
