// Stand-in for ExoPlayer's ProgressiveMediaSource: one media item read through a data source
// factory.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.p0_2;
import com.google.android.exoplayer2.upstream.c;

public class q_2 extends j_2 {
    private final p0_2 mediaItem;

    private q_2(p0_2 mediaItem) {
        this.mediaItem = mediaItem;
    }

    /** Stand-in for ProgressiveMediaSource.Factory. */
    public static class b_2 {

        public b_2(c dataSourceFactory) {
        }

        /** createMediaSource */
        public q_2 b(p0_2 mediaItem) {
            return new q_2(mediaItem);
        }
    }
}
