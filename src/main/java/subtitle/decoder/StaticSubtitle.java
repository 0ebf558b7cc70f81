/*
 * Subtitle with a single event at time 0 whose cues never change: any non-negative time yields the
 * whole cue list, and earlier times yield none.
 */
package subtitle.decoder;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

final class StaticSubtitle implements Subtitle {
    private final List<Cue> cues;

    public StaticSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Returns the list passed to the constructor as it is; getCues(-1) is empty, while
        // getCues(0) or any later time returns every cue.
        return timeUs >= 0L ? this.cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        // Index 0 is the only valid index, matching an event count of 1.
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0; from 0 onward none remain, which is reported as
        // -1. For example, -5 gives 0 and 0 gives -1.
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}
