// Stand-in for ExoPlayer's AdaptiveTrackSelection.
package trackselection;

public class AdaptiveSelection {

    /** Stand-in for AdaptiveTrackSelection.Factory. */
    public static class Factory {
    }
}
