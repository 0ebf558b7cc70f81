package decoder;

import com.google.android.exoplayer2.C;

/** A decoder's output, given back to its owner by release(). */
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
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    /** Resets the flags for reuse. */
    public void clear() {
        flags = 0;
    }

    /** Hands this buffer back to its owner. */
    public abstract void release();
}
