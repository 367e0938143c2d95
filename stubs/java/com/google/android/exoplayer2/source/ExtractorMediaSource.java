/*
 * Stand-in for ExtractorMediaSource, which the served ExoPlayer (2.14.2) no longer has: its factory
 * hands on to the served ProgressiveMediaSource, which plays the same progressive files.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {
    private ExtractorMediaSource() {
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        /**
         * This returns a ProgressiveMediaSource, where ExoPlayer's factory returns an
         * ExtractorMediaSource; this class itself is never a media source.
         */
        public ProgressiveMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            ProgressiveMediaSource source = factory.createMediaSource(MediaItem.fromUri(uri));
            if (eventHandler != null && eventListener != null) source.addEventListener(eventHandler, eventListener);
            return source;
        }
    }
}
