/*
 * Stand-in for ExoPlayerFactory, which the served ExoPlayer (2.14.2) no longer has: it hands on to
 * the served player's builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * The TrackSelector is the only setting passed on to ExoPlayer's builder.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }
}
