/*
 * Base subtitle decoder that pools ten input buffers and two output buffers, orders queued inputs
 * by time, and decodes them lazily as the playback position advances. A caller takes one input
 * with dequeueInputBuffer, fills it and returns it through queueInputBuffer before taking another.
 * getDecodedOutputBuffer then drains queued inputs timed at or before positionUs, passing each to
 * the subclass's decode, and wraps createSubtitle's result in a pooled output buffer when
 * isSubtitleAvailable is true. Output buffers return to the pool when their release calls back
 * into releaseOutputBuffer.
 */
package subtitle.decoder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import text.SubtitleDecoder;
import text.TextInputBuffer;
import text.TextOutputBuffer;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

abstract class QueuedSubtitleDecoder implements SubtitleDecoder {
    /**
     * Tie-breaker stamped on each queued input so inputs with equal timestamps are decoded in
     * arrival order; flush resets it to zero.
     */
    private long sequenceCounter;
    private long positionUs;
    @Nullable
    private SubtitleInputBuffer currentInputBuffer;

    /**
     * With only two output buffers, at most two decoded subtitles can be held at once; when both
     * are out, getDecodedOutputBuffer returns null without touching queued input.
     */
    private final ArrayDeque<TextOutputBuffer> availableOutputBuffers;
    /**
     * Ordered by SubtitleInputBuffer.compareTo, so peek gives the earliest input and end-of-stream
     * inputs come last.
     */
    private final PriorityQueue<SubtitleInputBuffer> queuedInputBuffers;
    private final ArrayDeque<SubtitleInputBuffer> availableInputBuffers = new ArrayDeque<>();

    public QueuedSubtitleDecoder() {
        for (int i = 0; i < 10; ++i) {
            this.availableInputBuffers.add(new SubtitleInputBuffer());
        }

        this.availableOutputBuffers = new ArrayDeque<>();

        for (int i = 0; i < 2; ++i) {
            this.availableOutputBuffers.add(new ReleasableOutputBuffer(this::releaseOutputBuffer));
        }

        this.queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void release() {
    }

    @Override
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
    }

    /**
     * Returns all queued inputs and any unqueued current input to the pool; output buffers held by
     * callers are not reclaimed here and come back only through their release.
     */
    @Override
    public void flush() {
        this.sequenceCounter = 0L;
        this.positionUs = 0L;
        while (!this.queuedInputBuffers.isEmpty()) {
            this.recycleInputBuffer(Util.castNonNull(this.queuedInputBuffers.poll()));
        }

        if (this.currentInputBuffer != null) {
            this.recycleInputBuffer(this.currentInputBuffer);
            this.currentInputBuffer = null;
        }

    }

    @Override
    @Nullable
    public TextInputBuffer dequeueInputBuffer() {
        // Returns null when none of the ten inputs is free, because all are queued or handed out.
        Assertions.checkState(this.currentInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            return null;
        } else {
            this.currentInputBuffer = this.availableInputBuffers.pollFirst();
            return this.currentInputBuffer;
        }
    }

    @Override
    @Nullable
    public TextOutputBuffer getDecodedOutputBuffer() {
        // Checked first so that any decoded subtitle always has a buffer to go into; with none
        // free, queued input stays for a later call.
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        } else {
            // One call may consume several inputs and still return null, since inputs that yield
            // no subtitle are recycled and the loop moves on. For example, at position 2,000,000
            // µs with inputs at 1,000,000, 1,500,000 and 3,000,000, the input at 3,000,000 is left
            // queued.
            while (!this.queuedInputBuffers.isEmpty() && Util.castNonNull(this.queuedInputBuffers.peek()).timeUs <= this.positionUs) {
                SubtitleInputBuffer inputBuffer = Util.castNonNull(this.queuedInputBuffers.poll());
                // End of stream produces an empty output buffer flagged end-of-stream, and decode
                // is not called for it.
                if (inputBuffer.isEndOfStream()) {
                    TextOutputBuffer outputBuffer = Util.castNonNull(this.availableOutputBuffers.pollFirst());
                    outputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                    this.recycleInputBuffer(inputBuffer);
                    return outputBuffer;
                }

                this.decode(inputBuffer);
                if (this.isSubtitleAvailable()) {
                    Subtitle subtitle = this.createSubtitle();
                    TextOutputBuffer outputBuffer = Util.castNonNull(this.availableOutputBuffers.pollFirst());
                    outputBuffer.setContent(inputBuffer.timeUs, subtitle, Format.OFFSET_SAMPLE_RELATIVE);
                    this.recycleInputBuffer(inputBuffer);
                    return outputBuffer;
                }

                this.recycleInputBuffer(inputBuffer);
            }

            return null;
        }
    }

    /**
     * Cleared before pooling so that data and flags such as end-of-stream do not carry into the
     * buffer's next use.
     */
    private void recycleInputBuffer(SubtitleInputBuffer inputBuffer) {
        inputBuffer.clear();
        this.availableInputBuffers.add(inputBuffer);
    }

    @Override
    public void queueInputBuffer(TextInputBuffer inputBuffer) {
        // Only the buffer last handed out may be queued; any other buffer fails the argument
        // check.
        Assertions.checkArgument(inputBuffer == this.currentInputBuffer);
        SubtitleInputBuffer subtitleInputBuffer = (SubtitleInputBuffer) inputBuffer;
        // Decode-only inputs go straight back to the pool and take no sequence number.
        if (subtitleInputBuffer.isDecodeOnly()) {
            this.recycleInputBuffer(subtitleInputBuffer);
        } else {
            subtitleInputBuffer.sequenceNumber = this.sequenceCounter++;
            this.queuedInputBuffers.add(subtitleInputBuffer);
        }

        this.currentInputBuffer = null;
    }

    protected abstract void decode(TextInputBuffer inputBuffer);

    protected abstract boolean isSubtitleAvailable();

    protected abstract Subtitle createSubtitle();

    /**
     * Reached through ReleasableOutputBuffer.release; an override must still put the buffer back
     * in the pool, or the two-buffer pool runs dry.
     */
    protected void releaseOutputBuffer(TextOutputBuffer outputBuffer) {
        outputBuffer.clear();
        this.availableOutputBuffers.add(outputBuffer);
    }

    /**
     * Lets a subclass take a free output buffer directly; it returns null when both are out, and a
     * buffer taken here is unavailable to getDecodedOutputBuffer until released.
     */
    @Nullable
    protected final TextOutputBuffer dequeueOutputBuffer() {
        return this.availableOutputBuffers.pollFirst();
    }

    protected final long getPositionUs() {
        return this.positionUs;
    }

    /**
     * Routes release back to the owning decoder through the callback passed in, which the
     * constructor sets to this::releaseOutputBuffer.
     */
    private static final class ReleasableOutputBuffer extends TextOutputBuffer {
        private OutputBuffer.Owner<ReleasableOutputBuffer> releaseCallback;

        public ReleasableOutputBuffer(OutputBuffer.Owner<ReleasableOutputBuffer> releaseCallback) {
            this.releaseCallback = releaseCallback;
        }

        @Override
        public final void release() {
            this.releaseCallback.releaseOutputBuffer(this);
        }
    }

    // 搞一个优先队列，从中出队，进行解析
    private static final class SubtitleInputBuffer extends TextInputBuffer implements Comparable<SubtitleInputBuffer> {
        private long sequenceNumber;

        private SubtitleInputBuffer() {
        }

        @Override
        public int compareTo(SubtitleInputBuffer other) {
            boolean endOfStream = this.isEndOfStream();
            boolean otherEndOfStream = other.isEndOfStream();
            if (endOfStream != otherEndOfStream) {
                return endOfStream ? 1 : -1;
            } else {
                long delta = this.timeUs - other.timeUs;
                if (delta == 0L) {
                    delta = this.sequenceNumber - other.sequenceNumber;
                    return delta == 0L ? 0 : (delta > 0L ? 1 : -1);
                } else {
                    return delta > 0L ? 1 : -1;
                }
            }
        }
    }
}
