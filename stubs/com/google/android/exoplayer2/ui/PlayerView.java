// Stand-in for ExoPlayer's PlayerView: the player's surface, which stays empty since nothing
// renders.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.g1_2;

public class PlayerView extends FrameLayout {
    private g1_2 player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(g1_2 player) {
        this.player = player;
    }

    public g1_2 getPlayer() {
        return player;
    }
}
