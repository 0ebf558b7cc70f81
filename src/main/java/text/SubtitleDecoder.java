package text;

/**
 * Turns queued input buffers into subtitles: take an input buffer, fill it, queue it, then read
 * decoded output buffers as the playback position advances.
 */
public interface SubtitleDecoder {
    void release();

    /** The playback position; input is decoded once its time is reached. */
    void setPositionUs(long positionUs);

    /** Drops all queued input. */
    void flush();

    /** A free input buffer, or null when none is free. */
    TextInputBuffer dequeueInputBuffer();

    /** The next decoded output, or null when none is ready. */
    TextOutputBuffer getDecodedOutputBuffer();

    /** Queues the buffer that dequeueInputBuffer gave out. */
    void queueInputBuffer(TextInputBuffer inputBuffer);
}
