// Stand-in for ExoPlayer's DefaultTimeBar: the progress bar, whose colours are only accepted.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class b_2 extends View {

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrubberColor(int color) {
    }

    public void setPlayedColor(int color) {
    }

    public void setUnplayedColor(int color) {
    }

    public void setBufferedColor(int color) {
    }
}
