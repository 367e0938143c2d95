/* Stand-in for Google Analytics (play-services-analytics-impl is not served here): it sends no hits anywhere. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    /**
     * The hit is dropped, where the real tracker dispatches it.
     */
    public void send(Map<String, String> params) {
    }
}
