// Stand-in for ExoPlayer's DefaultDataSourceFactory: where media bytes would be read from.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class c {

    public c(Context context, String userAgent) {
    }
}
