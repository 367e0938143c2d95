/* Stand-in for Google Analytics (play-services-analytics-impl is not served here): it sends no hits anywhere. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    /**
     * The trackingId is ignored, though the real library binds the new tracker to it.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
