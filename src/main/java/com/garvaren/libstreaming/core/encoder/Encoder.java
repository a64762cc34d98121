package com.garvaren.libstreaming.core.encoder;

/**
 * A video encoder fed with raw frames; its output goes to the FLV collector it was made with.
 */
public interface Encoder {
    boolean start();

    boolean stop();

    void adjustBitRate(int bitRate);

    void adjustFps(int fps);

    void onEncode(byte[] data, int width, int height);

    void setMirror(boolean isFlip);
}
