// Stand-in for ExoPlayer's MediaItem: the uri of one video.
package com.google.android.exoplayer2;

import android.net.Uri;

public class p0_2 {
    private final Uri uri;

    private p0_2(Uri uri) {
        this.uri = uri;
    }

    /** fromUri */
    public static p0_2 d(Uri uri) {
        return new p0_2(uri);
    }
}
