// Stand-in for ExoPlayer's ConcatenatingMediaSource: its sources played one after another, in
// order.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public class d extends j_2 {
    private final List<j_2> sources = new ArrayList<>();

    /** addMediaSource */
    public void M(j_2 source) {
        sources.add(source);
    }
}
