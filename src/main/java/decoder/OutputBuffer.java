package decoder;

/** A decoder's output, given back to its owner by release(). Flag 4 is end of stream. */
public abstract class OutputBuffer {
    private int flags;

    /** Takes back released output buffers. */
    public interface Owner<S extends OutputBuffer> {
        void releaseOutputBuffer(S outputBuffer);
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean isEndOfStream() {
        return (flags & 4) != 0;
    }

    /** Resets the flags for reuse. */
    public void clear() {
        flags = 0;
    }

    /** Hands this buffer back to its owner. */
    public abstract void release();
}
