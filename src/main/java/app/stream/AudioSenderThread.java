/*
 * Pulls encoded AAC output from a MediaCodec on its own thread and wraps each buffer as an FLV
 * audio tag for an RESFlvDataCollector. run loops until requestStop, polling the codec. When the
 * output format changes, it copies the codec-specific data ("csd-0") and sends it as the AAC
 * sequence header. setFlvCollector resends that copy to a collector attached later, so the
 * collector gets the config before any data. Each data buffer goes first to the capture listener,
 * then to the collector, timestamped relative to baseTimeMillis; lock guards every collect call
 * against a collector swap.
 */
package app.stream;

import android.media.MediaCodec;

import androidx.annotation.Nullable;

import com.garvaren.libstreaming.core.listener.AudioCaptureListener;
import com.garvaren.libstreaming.core.listener.MediaCodecListener;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

import java.nio.ByteBuffer;

import app.util.Logger2;
import media.flv.MediaPacket;

public class AudioSenderThread extends Thread {
    private MediaCodec codec;
    private RESFlvDataCollector flvCollector;
    /**
     * Guards flvCollector so a swap in setFlvCollector cannot interleave with a collect call.
     */
    private Object lock = new Object();
    private long baseTimeMillis = 0L;
    private AudioCaptureListener captureListener;
    /**
     * Copy of csd-0 taken at the last format change, kept so setFlvCollector can resend it.
     */
    private ByteBuffer configBuffer;
    @Nullable
    private MediaCodecListener errorListener = null;
    /**
     * Volatile so the loop in run sees a stop requested from another thread.
     */
    private volatile boolean stopRequested = false;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    AudioSenderThread(String name, MediaCodec codec) {
        super(name);
        this.codec = codec;
    }

    /**
     * The dequeue timeout in run is 5 ms, so the loop sees the flag within about one timeout;
     * interrupt wakes a blocked call sooner.
     */
    void requestStop() {
        stopRequested = true;
        interrupt();
    }

    /**
     * Copies bytes from index 0 up to the source limit, whatever its position, and leaves the
     * source at position 0; flip makes the copy readable from 0 to the number of bytes copied.
     */
    private ByteBuffer copyBuffer(ByteBuffer buffer) {
        ByteBuffer copy = ByteBuffer.allocate(buffer.capacity());
        buffer.rewind();
        copy.put(buffer);
        buffer.rewind();
        copy.flip();
        return copy;
    }

    /**
     * Tag body is a 2-byte FLV audio header followed by the buffer's remaining bytes, e.g. a
     * 2-byte csd-0 gives a 4-byte body. Reading advances the buffer to its limit, so callers reset
     * its position afterwards. Marked non-droppable because a decoder needs the config; 8 is the
     * FLV audio tag type.
     */
    private void sendAudioConfig(long timeMs, ByteBuffer configBuffer) {
        int extraHeadSize = 2;
        int remaining = configBuffer.remaining();
        byte[] flvPayload = new byte[extraHeadSize + remaining];
        configBuffer.get(flvPayload, extraHeadSize, remaining);
        FlvTagHeaders.writeAacHeader(flvPayload, 0, true);
        MediaPacket mediaPacket = new MediaPacket();
        mediaPacket.droppable = false;
        mediaPacket.data = flvPayload;
        mediaPacket.size = flvPayload.length;
        mediaPacket.timestamp = (int) timeMs;
        mediaPacket.flvTagType = 8;
        synchronized (lock) {
            if (flvCollector != null) {
                flvCollector.collect(mediaPacket, 8);
            }
        }
    }

    /**
     * Same layout as sendAudioConfig but with AAC packet type 1 (raw frame), and marked droppable,
     * unlike the config tag.
     */
    private void sendAudioData(long timeMs, ByteBuffer buffer) {
        int extraHeadSize = 2;
        int remaining = buffer.remaining();
        byte[] flvPayload = new byte[extraHeadSize + remaining];
        buffer.get(flvPayload, extraHeadSize, remaining);
        FlvTagHeaders.writeAacHeader(flvPayload, 0, false);
        MediaPacket mediaPacket = new MediaPacket();
        mediaPacket.droppable = true;
        mediaPacket.data = flvPayload;
        mediaPacket.size = flvPayload.length;
        mediaPacket.timestamp = (int) timeMs;
        mediaPacket.flvTagType = 8;
        synchronized (lock) {
            if (flvCollector != null) {
                flvCollector.collect(mediaPacket, 8);
            }
        }
    }

    public void setBaseTimeMillis(long baseTimeMillis) {
        this.baseTimeMillis = baseTimeMillis;
    }

    /**
     * The collector is swapped under lock; then, if a config was already captured, it is sent at
     * timestamp 0 and its position reset, since sending consumes it.
     */
    public void setFlvCollector(RESFlvDataCollector resFlvDataCollector) {
        synchronized (lock) {
            flvCollector = resFlvDataCollector;
        }
        if (null != codec && null != resFlvDataCollector && null != configBuffer) {
            sendAudioConfig(0, configBuffer);
            configBuffer.position(0);
        }
    }

    public void setCaptureListener(AudioCaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setErrorListener(@Nullable MediaCodecListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void run() {
        while (!stopRequested) {
            ByteBuffer audioBuffer;
            try {
                // Timeout is in microseconds: 5 * 1000 is 5 ms.
                int eobIndex = codec.dequeueOutputBuffer(bufferInfo, 5 * 1000);
                // Wall-clock time at dequeue; the tag timestamp is current minus baseTimeMillis,
                // e.g. base 1000 and current 1500 give 500 ms.
                long current = System.currentTimeMillis();
                switch (eobIndex) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        Logger2.debug("AudioSenderThread,MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:" + codec.getOutputFormat().toString());
                        ByteBuffer csd0byteBuffer = codec.getOutputFormat().getByteBuffer("csd-0");
                        configBuffer = copyBuffer(csd0byteBuffer);
                        sendAudioConfig(0, csd0byteBuffer);
                        csd0byteBuffer.position(0);
                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Logger2.debug("AudioSenderThread,MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    default:
                        Logger2.debug("AudioSenderThread,MediaCode,eobIndex=" + eobIndex);
                        // Skips buffers whose flags equal exactly BUFFER_FLAG_CODEC_CONFIG, since
                        // the config already went out on the format change, and skips empty
                        // buffers.
                        if (bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && bufferInfo.size != 0) {
                            audioBuffer = codec.getOutputBuffers()[eobIndex];
                            if (captureListener != null) {
                                captureListener.onEncodedDataGet(audioBuffer, bufferInfo);
                            }
                            // The listener sees the buffer before its position and limit are
                            // narrowed; narrowing them makes sendAudioData copy exactly
                            // bufferInfo.size bytes from bufferInfo.offset.
                            audioBuffer.position(bufferInfo.offset);
                            audioBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            if (flvCollector != null) {
                                sendAudioData(current - baseTimeMillis, audioBuffer);
                            }
                        }
                        // Every dequeued index is released, skipped buffers included, so the codec
                        // can reuse it.
                        codec.releaseOutputBuffer(eobIndex, false);
                        break;
                }
            } catch (Exception cause) {
                Logger2.error("AudioSenderThread", cause);
                if (null != errorListener) {
                    errorListener.onMediaCodecError();
                }
            }
        }
        bufferInfo = null;
    }
}
