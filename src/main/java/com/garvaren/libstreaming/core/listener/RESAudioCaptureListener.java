/*
 * Receives raw bytes with a length, and encoded buffers paired with their MediaCodec BufferInfo.
 */
package com.garvaren.libstreaming.core.listener;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface RESAudioCaptureListener {
    void onDataGet(byte[] mic, int len);
    void onEncodedDataGet(ByteBuffer bb, MediaCodec.BufferInfo vebi);
}
