/* Stand-in for Twitter Kit (not served here), a sign-in service: it never signs anyone in. */
package com.twitter.sdk.android.core;

/**
 * This declares none of Twitter Kit's logging methods.
 */
public interface Logger {
}
