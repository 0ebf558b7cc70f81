// Stand-in for ExoPlayer's DefaultTrackSelector.
package trackselection;

import android.content.Context;

public class MediaTrackSelector {

    public MediaTrackSelector(Context context, AdaptiveSelection.Factory selectionFactory) {
    }
}
