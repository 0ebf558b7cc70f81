// Stand-in for ExoPlayer's MediaSource: something the player can be given to play.
package com.google.android.exoplayer2.source;

public abstract class j_2 {
}
