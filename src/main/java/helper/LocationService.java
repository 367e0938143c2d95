/*
 * A started service that registers itself once for location updates and forwards each fix to
 * ApiMethods.UpdateUserGeoLocation. The update interval and distance come from AppInstituteConfig,
 * read from the ExactPreference store when first started. onDestroy removes the registration.
 */
package helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import helper.Network.ApiMethods;
import utils.AppInstituteConfig;

/**
 * Background location tracking, started once the user allows location: while it runs, the
 * user's position is reported to the server (UpdateUserGeoLocation) at the institute's
 * GeoLocationTimer (milliseconds) or after a move of its GeoDistance (metres), from GPS and the
 * network. Without the permission it stops itself.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Null until the first start with permission, which also marks that updates are registered.
     */
    private LocationManager manager;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only fine location is checked, and updates are requested only after it passes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            // Not sticky, so the system does not restart a service that cannot track.
            return START_NOT_STICKY;
        }
        // Later start commands reuse the existing registration, so updates are never requested
        // twice.
        if (manager == null) {
            manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            AppInstituteConfig config = new AppInstituteConfig(getSharedPreferences("ExactPreference", MODE_PRIVATE));
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only providers present on the device are requested. With neither present, the
                // service runs without updates.
                if (manager.getAllProviders().contains(provider)) {
                    // The main looper makes every fix arrive on the main thread.
                    manager.requestLocationUpdates(provider, config.getGeoLocationTimer(), config.getGeoDistance(), this, Looper.getMainLooper());
                }
            }
        }
        // Sticky, so the system restarts the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix from either provider is sent, so GPS and network fixes can both reach the
        // server.
        ApiMethods.UpdateUserGeoLocation(location, this);
    }

    // Android before 11 calls these three as well.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: the service cannot be bound.
        return null;
    }
}
