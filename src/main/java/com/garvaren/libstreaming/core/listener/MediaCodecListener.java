package com.garvaren.libstreaming.core.listener;

/**
 * Told when a codec loop fails.
 */
public interface MediaCodecListener {
    void onMediaCodecError();
}
