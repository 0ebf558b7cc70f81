// Stand-in for ExoPlayer's Util: the two helpers that the app calls.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class c {

    private c() {
    }

    /** getUserAgent: the app's name and the Android release. */
    public static String g0(Context context, String applicationName) {
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }

    /** castNonNull: returns its argument. */
    public static <T> T j(T value) {
        return value;
    }
}
