/* Stand-in for Twitter Kit (not served here), a sign-in service: it never signs anyone in. */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /**
     * This gives a new, always empty manager on each call.
     */
    public SessionManager<TwitterSession> getSessionManager() {
        return new SessionManager<>();
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }
}
