package text;

import com.google.android.exoplayer2.decoder.Buffer;

/** Subtitle input: its time and flags (end of stream, decode only). */
public class TextInputBuffer extends Buffer {
    public long timeUs;

    /** Resets the flags and the time for reuse. */
    @Override
    public void clear() {
        super.clear();
        timeUs = 0L;
    }
}
