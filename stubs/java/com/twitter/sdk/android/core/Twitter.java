/* Stand-in for Twitter Kit (not served here), a sign-in service: it never signs anyone in. */
package com.twitter.sdk.android.core;

public class Twitter {
    /**
     * This sets up nothing, and the config is dropped.
     */
    public static void initialize(TwitterConfig config) {
    }
}
