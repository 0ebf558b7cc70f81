package text;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.text.Subtitle;

/** Decoded subtitle output: the subtitle and the time of the input it came from. */
public abstract class TextOutputBuffer extends OutputBuffer {
    /** The offset given with the content; Long.MAX_VALUE when there is none. */
    public long subsampleOffsetUs;
    private Subtitle subtitle;

    public void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.subtitle = subtitle;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    /** The subtitle held, or null (cleared, or an end-of-stream buffer). */
    public Subtitle getSubtitle() {
        return subtitle;
    }

    @Override
    public void clear() {
        super.clear();
        timeUs = 0L;
        subsampleOffsetUs = 0L;
        subtitle = null;
    }
}
