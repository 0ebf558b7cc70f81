// Stand-in for ExoPlayer's DefaultLoadControl (buffering policy).
package playback;

public class MediaLoadControl {
}
