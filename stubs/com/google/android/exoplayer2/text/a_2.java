// Stand-in for ExoPlayer's Cue: a piece of subtitle text.
package com.google.android.exoplayer2.text;

public class a_2 {
    public final CharSequence text;

    public a_2(CharSequence text) {
        this.text = text;
    }
}
