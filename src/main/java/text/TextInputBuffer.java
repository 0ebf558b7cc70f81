package text;

/** Subtitle input: its time and flags (4: end of stream, 0x80000000: decode only). */
public class TextInputBuffer {
    public long timeUs;
    private int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean isEndOfStream() {
        return (flags & 4) != 0;
    }

    public boolean isDecodeOnly() {
        return (flags & 0x80000000) != 0;
    }

    /** Resets the flags and the time for reuse. */
    public void clear() {
        flags = 0;
        timeUs = 0L;
    }
}
