/*
 * Feeds frames from the hardware video filter into an Encoder on the main thread, with at most one
 * frame waiting at a time. start installs a frame listener that records the frame size and calls
 * enqueueFrame, which posts a message; handleMessage then passes the bytes and the latest width
 * and height to the encoder. The lock guards pendingFrames and skipNext, which both the listener's
 * thread and the main thread touch. The collector and timestamp take effect only if set before the
 * first start, because the encoder is created once and then reused.
 */
package encoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.garvaren.libstreaming.core.encoder.Encoder;
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

public class EncodeHandler extends Handler {
    private RESCoreParameters params;
    private boolean running = false;
    private Encoder encoder = null;
    private RESFlvDataCollector collector;
    private int width;
    private int height;
    private Object lock = new Object();
    private int pendingFrames = 0;
    private long timestamp = 0;
    /**
     * Set by reset so that the first frame after an orientation change is dropped.
     */
    private boolean skipNext = false;
    private boolean mirror = false;

    public EncodeHandler(RESCoreParameters params){
        super(Looper.getMainLooper());
        collector = null;
        this.params = params;
    }

    private void updateMirror(int orientation, boolean isHorizontal) {
        boolean mirror;
        // Mirroring is on for ROTATION_90 with the flag set, or for ROTATION_0 with it clear. For
        // example, ROTATION_90 with false gives false, and ROTATION_180 or ROTATION_270 give false
        // whatever the flag.
        if (orientation == Surface.ROTATION_90 && isHorizontal ||
                orientation == Surface.ROTATION_0 && !isHorizontal) {
            mirror = true;
        } else {
            mirror = false;
        }

        this.mirror = mirror;

        if (encoder != null)
            encoder.setMirror(mirror);
    }

    public void start() {
        running = true;
        pendingFrames = 0;
        OriginalHardVideoFilter.getFrameListener = new OriginalHardVideoFilter.IGetFrameListener() {
            @Override
            public void onSuccess(byte[] data, int width, int height) {
                // The size is stored in shared fields, so handleMessage encodes with whichever
                // size was reported last.
                EncodeHandler.this.width = width;
                EncodeHandler.this.height = height;
                enqueueFrame(data);
            }
        };

        int mOrientation = params.orientation;
        updateMirror(mOrientation, mOrientation == Surface.ROTATION_90 ? params.isHorizontalRotated : params.isHorizontalDefault);

        // Created only on the first start, so later starts reuse it. The factory returns null for
        // encoder types other than 3; frames are then still queued but never encoded.
        if (encoder == null)
            encoder = EncoderFactory.create(params, collector, timestamp, mirror);
        if (encoder != null)
            encoder.start();
    }

    public void setBitRate(int bitRate) {
        if (encoder != null) {
            encoder.adjustBitRate(bitRate);
        }
    }

    /**
     * Drops queued frames, skips the next incoming frame and updates the mirror state.
     * @param orientation the new orientation
     * @param isHorizontal mirror flag for that orientation
     */
    public void reset(int orientation, boolean isHorizontal) {
        synchronized (lock) {
            // Removes queued frame messages so that the count reset below matches the queue.
            removeMessages(0);
            pendingFrames = 0;
            skipNext = true;
        }

        updateMirror(orientation, isHorizontal);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCollector(RESFlvDataCollector collector) {
        this.collector = collector;
    }

    public void enqueueFrame(byte[] data) {
        if (running) {
            synchronized (lock) {
                // Drops frames while one is still waiting, so a slow encoder makes frames be
                // skipped rather than pile up.
                if (pendingFrames >= 1)
                    return;
                if (skipNext) {
                    skipNext = false;
                    return;
                }
                sendMessage(obtainMessage(0, data));
                pendingFrames++;
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            synchronized (lock) {
                // Decremented before encoding so the next frame can be queued while this one is
                // being encoded.
                if (pendingFrames > 0)
                    pendingFrames--;
            }
            if (encoder != null)
                encoder.onEncode((byte[]) msg.obj, width, height);
        }
    }

    public void stop() {
        if (encoder != null)
            encoder.stop();
        // Only blocks new frames in enqueueFrame; the frame listener stays installed.
        running = false;
        pendingFrames = 0;
    }

    public void setOrientation(int orientation) {
        // Uses the rotated flag for ROTATION_90 and the default flag for every other orientation,
        // as start does.
        updateMirror(orientation, orientation == Surface.ROTATION_90 ? params.isHorizontalRotated : params.isHorizontalDefault);
    }
}
