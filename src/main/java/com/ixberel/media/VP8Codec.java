/*
 * Gives access to one lazily created instance whose constructor loads the native "17media"
 * library. Setup, frame encoding with two byte buffers, and release all run in native code.
 */
package com.ixberel.media;

import java.nio.ByteBuffer;

public class VP8Codec {
    private static VP8Codec instance;

    public static VP8Codec getInstance() {
        if (VP8Codec.instance == null) {
            VP8Codec.instance = new VP8Codec();
        }
        return VP8Codec.instance;
    }

    private VP8Codec() {
        System.loadLibrary("17media");
    }

    public native int encodeFrame(ByteBuffer bp, ByteBuffer bp2);

    public native void release();

    public native void setup(int n);
}
