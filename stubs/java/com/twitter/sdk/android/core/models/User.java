/* Stand-in for Twitter Kit (not served here), a sign-in service: it never signs anyone in. */
package com.twitter.sdk.android.core.models;

/**
 * Only name, profileImageUrl and email exist here, and all are null.
 */
public class User {
    public final String name = null;
    public final String profileImageUrl = null;
    public final String email = null;
}
