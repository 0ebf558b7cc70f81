// Stand-in for ExoPlayer's SimpleExoPlayer. It renders nothing: it keeps its media source and the
// window index that a seek sets.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.j_2;

import playback.MediaLoadControl;
import playback.VideoRenderersFactory;
import trackselection.MediaTrackSelector;

public class g1_2 {
    private j_2 source;
    private int windowIndex;

    private g1_2() {
    }

    /** Stand-in for SimpleExoPlayer.Builder. */
    public static class b_2 {

        public b_2(Context context, VideoRenderersFactory renderersFactory) {
        }

        /** setTrackSelector */
        public b_2 c(MediaTrackSelector trackSelector) {
            return this;
        }

        /** setLoadControl */
        public b_2 b(MediaLoadControl loadControl) {
            return this;
        }

        /** build */
        public g1_2 a() {
            return new g1_2();
        }
    }

    /** seekTo(windowIndex, positionMs) */
    public void j(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
    }

    /** setMediaSource(source, resetPosition) */
    public void c1(j_2 source, boolean resetPosition) {
        this.source = source;
    }

    /** prepare */
    public void f() {
    }

    /** setPlayWhenReady */
    public void w(boolean playWhenReady) {
    }

    /** getCurrentWindowIndex */
    public int W() {
        return windowIndex;
    }

    /** release */
    public void X0() {
    }
}
