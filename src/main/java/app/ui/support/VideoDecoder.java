/*
 * Decodes an H.264 byte stream with a MediaCodec that renders to the given Surface, and counts
 * rendered frames per second. configure must run before decode; until then, and after release,
 * decode ignores its input. Bytes wait in pending across calls until a later start code closes
 * their unit. Output buffers are drained after each chunk and also while waiting for a free input
 * buffer.
 */
package app.ui.support;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 (Annex B) to a Surface through MediaCodec. Chunks may split or join NAL units anywhere:
 * they are cut at the 00 00 00 01 start codes and each whole NAL unit is queued on its own.
 */
public class VideoDecoder {
    private static final String MIME = "video/avc";
    private static final int WIDTH = 1920, HEIGHT = 1080;
    /**
     * Ten milliseconds per wait for an input buffer; queue retries in a loop, draining output
     * between tries.
     */
    private static final long TIMEOUT_US = 10000;

    private final Surface surface;
    private final int flags;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    private int frames, fps;
    private long second;

    public VideoDecoder(Surface surface, int flags) {
        this.surface = surface;
        this.flags = flags;
    }

    /** Starts the decoder with the SPS (start code included) as codec-specific data. */
    public synchronized void configure(byte[] sps) throws IOException {
        // Drops any old codec and any buffered bytes, so a reconfigure starts from an empty
        // stream.
        release();
        MediaFormat format = MediaFormat.createVideoFormat(MIME, WIDTH, HEIGHT);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
        MediaCodec created = MediaCodec.createDecoderByType(MIME);
        try {
            created.configure(format, surface, null, flags);
            created.start();
        } catch (RuntimeException e) {
            // A half set-up codec is freed before rethrowing; codec stays null, so decode keeps
            // ignoring input.
            created.release();
            throw e;
        }
        codec = created;
    }

    public synchronized void decode(byte[] chunk) {
        if (codec == null) {
            return;
        }
        pending.write(chunk, 0, chunk.length);
        byte[] data = pending.toByteArray();
        // With no start code yet, all bytes stay pending; otherwise bytes before the first start
        // code are dropped by the reset below.
        int start = nextStartCode(data, 0);
        if (start < 0) {
            return;
        }
        // Each unit runs from one start code to the next; searching from start + 4 skips the
        // current code. Example: 00 00 00 01 AA 00 00 00 01 BB queues the AA unit and keeps the BB
        // unit pending, its end still unknown.
        for (int next; (next = nextStartCode(data, start + 4)) > 0; start = next) {
            queue(data, start, next - start);
        }
        // The last, still open unit is kept with its start code for the next call.
        pending.reset();
        pending.write(data, start, data.length - start);
        // Timeout 0, so the drain stops at the first negative index, including format-change
        // notices; each buffer is rendered to the surface.
        for (int index; (index = codec.dequeueOutputBuffer(info, 0)) >= 0; ) {
            codec.releaseOutputBuffer(index, true);
            countFrame();
        }
    }

    private static int nextStartCode(byte[] d, int from) {
        // Only four-byte start codes match; a three-byte 00 00 01 stays inside the unit before it.
        for (int i = from; i + 3 < d.length; i++) {
            if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 0 && d[i + 3] == 1) {
                return i;
            }
        }
        return -1;
    }

    private void queue(byte[] data, int offset, int length) {
        int index;
        // Blocks the caller, holding the lock, until an input buffer frees up; draining output
        // meanwhile lets the codec free inputs.
        while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            for (int out; (out = codec.dequeueOutputBuffer(info, 0)) >= 0; ) {
                codec.releaseOutputBuffer(out, true);
                countFrame();
            }
        }
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.clear();
        buffer.put(data, offset, length);
        // Presentation time is the monotonic clock in microseconds at queue time, not a timestamp
        // from the stream.
        codec.queueInputBuffer(index, 0, length, System.nanoTime() / 1000, 0);
    }

    private void countFrame() {
        long now = SystemClock.elapsedRealtime();
        // When a second has passed since the window opened, fps takes the finished window's count.
        // On the first call second is 0, so the window opens at once and fps becomes 0.
        if (now - second >= 1000) {
            fps = frames;
            frames = 0;
            second = now;
        }
        frames++;
    }

    /**
     * Lags by up to a second, and keeps its old value when no frames arrive.
     */
    public synchronized int currentFps() {
        return fps;
    }

    public synchronized void release() {
        pending.reset();
        if (codec != null) {
            try {
                // A stop failure is logged and release still runs, so the codec is freed either
                // way.
                codec.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
    }
}
