// Stand-in for ExoPlayer's DefaultRenderersFactory: the player renders nothing.
package playback;

import android.content.Context;

public class VideoRenderersFactory {

    public VideoRenderersFactory(Context context) {
    }
}
