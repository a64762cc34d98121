package com.ixberel.media17.modules.streamerrecap.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * A MediaCodec encoder made from its subclass's format: by codec name when one is given, else by
 * the format's mime type. Errors go to the callback.
 */
abstract class BaseEncoder implements Encoder {

    private final String codecName;
    private MediaCodec encoder;
    private Callback callback;

    BaseEncoder(String codecName) {
        this.codecName = codecName;
    }

    protected abstract MediaFormat createMediaFormat();

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Creates and configures the codec; call start once its input is set up.
     */
    void prepare() throws IOException {
        MediaFormat format = createMediaFormat();
        encoder = codecName != null ? MediaCodec.createByCodecName(codecName)
                : MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        beforeConfigure(encoder);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        onEncoderConfigured(encoder);
    }

    /**
     * The place to set an asynchronous codec callback, which MediaCodec takes only before
     * configure.
     */
    protected void beforeConfigure(MediaCodec encoder) {
    }

    protected void onEncoderConfigured(MediaCodec encoder) {
    }

    MediaCodec getEncoder() {
        return encoder;
    }

    void start() {
        encoder.start();
    }

    void stop() {
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (IllegalStateException e) {
                reportError(e);
            }
        }
    }

    void release() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    void reportError(Exception e) {
        if (callback != null) {
            callback.onError(this, e);
        }
    }
}
