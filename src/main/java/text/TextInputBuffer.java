package text;

import com.google.android.exoplayer2.C;

/** Subtitle input: its time and flags (end of stream, decode only). */
public class TextInputBuffer {
    public long timeUs;
    private int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean isEndOfStream() {
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public boolean isDecodeOnly() {
        return (flags & C.BUFFER_FLAG_DECODE_ONLY) != 0;
    }

    /** Resets the flags and the time for reuse. */
    public void clear() {
        flags = 0;
        timeUs = 0L;
    }
}
