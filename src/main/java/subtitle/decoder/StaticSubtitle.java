package subtitle.decoder;

import java.util.Collections;
import java.util.List;

import text.Subtitle;

/**
 * A single set of cues with one event at time 0. The cues apply at any time of 0 or later and
 * never before.
 */
final class StaticSubtitle implements Subtitle {
    private final List<com.google.android.exoplayer2.text.a_2> cues;

    public StaticSubtitle(List<com.google.android.exoplayer2.text.a_2> cues) {
        this.cues = cues;
    }

    @Override
    public List<com.google.android.exoplayer2.text.a_2> getCues(long timeUs) {
        return timeUs >= 0L ? this.cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        com.google.android.exoplayer2.util.a_2.a(index == 0);
        return 0L;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0. From 0 on there is no later event, hence -1.
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}
