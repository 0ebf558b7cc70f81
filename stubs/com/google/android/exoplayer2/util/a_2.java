// Stand-in for ExoPlayer's Assertions.
package com.google.android.exoplayer2.util;

public final class a_2 {

    private a_2() {
    }

    /** checkArgument */
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** checkState */
    public static void f(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
