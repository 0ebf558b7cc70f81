/*
 * Checks QueuedSubtitleDecoder through an anonymous subclass. Its decode records each input's
 * time, it always reports a subtitle as available, and it builds a StaticSubtitle of one "hi" cue.
 * queue() dequeues an input buffer, stamps its time and flag, and queues it back. The first test
 * shows decoding in time order once the position reaches each input, decode-only inputs skipped,
 * end of stream last, and at most two outputs out at once. The second test shows flush()
 * discarding queued inputs and freeing every input buffer.
 */
package subtitle.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import text.TextInputBuffer;
import text.TextOutputBuffer;

@RunWith(RobolectricTestRunner.class)
public class QueuedSubtitleDecoderTest {
    /**
     * Every subtitle gets this same list, so assertSame can check identity.
     */
    private final List<Cue> cues = Collections.singletonList(new Cue.Builder().setText("hi").build());
    /**
     * Filled by decode(), so it shows which inputs were decoded and in what order.
     */
    private final List<Long> decoded = new ArrayList<>();
    private final QueuedSubtitleDecoder decoder = new QueuedSubtitleDecoder() {
        @Override
        protected void decode(TextInputBuffer inputBuffer) {
            decoded.add(inputBuffer.timeUs);
        }

        @Override
        protected boolean isSubtitleAvailable() {
            return true;
        }

        @Override
        protected Subtitle createSubtitle() {
            return new StaticSubtitle(cues);
        }
    };

    /**
     * Flag 0 adds nothing. If dequeueInputBuffer gave null here, the next line would throw, so
     * each call relies on a free buffer.
     */
    private void queue(long timeUs, int flag) {
        TextInputBuffer in = decoder.dequeueInputBuffer();
        in.timeUs = timeUs;
        in.addFlag(flag);
        decoder.queueInputBuffer(in);
    }

    @Test
    public void decodesInTimeOrderOnceReachedEndOfStreamLast() {
        queue(3000, 0);
        // The end-of-stream buffer is stamped 0, yet it comes out after every timed input.
        queue(0, C.BUFFER_FLAG_END_OF_STREAM);
        queue(1000, 0);
        queue(1500, C.BUFFER_FLAG_DECODE_ONLY);
        queue(2000, 0);
        // Before any position is set, nothing is decoded.
        assertNull(decoder.getDecodedOutputBuffer());
        // At 2000, the inputs at 1000 and 2000 are output. The one at 1500 is decode-only and
        // never reaches decode().
        decoder.setPositionUs(2000);
        TextOutputBuffer first = decoder.getDecodedOutputBuffer();
        assertEquals(1000, first.timeUs);
        Subtitle subtitle = first.getSubtitle();
        assertSame(cues, subtitle.getCues(0));
        assertTrue(subtitle.getCues(-1).isEmpty());
        // The single event is at time 0: before it the next index is 0, and from it on -1 means no
        // later event.
        assertEquals(0, subtitle.getNextEventTimeIndex(-1));
        assertEquals(-1, subtitle.getNextEventTimeIndex(0));
        TextOutputBuffer second = decoder.getDecodedOutputBuffer();
        assertEquals(2000, second.timeUs);
        decoder.setPositionUs(5000);
        // Both output buffers are out: nothing more until one is released.
        assertNull(decoder.getDecodedOutputBuffer());
        first.release();
        // Releasing one output frees room, so the 3000 input, now reached at 5000, comes out.
        assertEquals(3000, decoder.getDecodedOutputBuffer().timeUs);
        second.release();
        TextOutputBuffer end = decoder.getDecodedOutputBuffer();
        assertTrue(end.isEndOfStream());
        assertNull(end.getSubtitle());
        // Decoded in time order although 3000 was queued first; 1500 is absent.
        assertEquals(List.of(1000L, 2000L, 3000L), decoded);
    }

    @Test
    public void flushEmptiesTheQueue() {
        queue(1000, 0);
        queue(2000, 0);
        // A third buffer is held without being queued; after the flush ten buffers can still be
        // taken, so the flush reclaimed it too.
        decoder.dequeueInputBuffer();
        decoder.flush();
        for (int i = 0; i < 10; i++) {
            queue(9000, 0);
        }
        // All ten input buffers are queued, so an eleventh dequeue gives null.
        assertNull(decoder.dequeueInputBuffer());
        decoder.setPositionUs(5000);
        // The inputs at 9000 lie beyond 5000, and the flushed ones are gone, so nothing is output
        // or decoded.
        assertNull(decoder.getDecodedOutputBuffer());
        assertTrue(decoded.isEmpty());
    }
}
