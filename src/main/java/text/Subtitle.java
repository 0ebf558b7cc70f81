package text;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/** Cues that change at a set of event times. */
public interface Subtitle {
    /** The cues shown at timeUs. */
    List<Cue> getCues(long timeUs);

    /** The time of the event at index. */
    long getEventTime(int index);

    /** Index of the first event after timeUs, or -1 when there is none. */
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();
}
