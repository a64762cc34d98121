/*
 * Gives access to one lazily created instance whose constructor loads the native "17media"
 * library. Setup, audio encoding with two byte buffers, and release all run in native code.
 */
package com.ixberel.media;

import java.nio.ByteBuffer;

public class OpusCodec {
    private static OpusCodec instance;

    public static OpusCodec getInstance() {
        if (OpusCodec.instance == null) {
            OpusCodec.instance = new OpusCodec();
        }
        return OpusCodec.instance;
    }

    private OpusCodec() {
        System.loadLibrary("17media");
    }

    public native int encodeAudio(ByteBuffer bp, ByteBuffer bp2);

    public native void release();

    public native void setup(int n);
}
