/*
 * Public snapshot of frame rates, bitrates and the buffer's free share, filled and read by
 * callers.
 */
package com.garvaren.libstreaming.model;

public class StreamStatus {

    public float videoFps;
    public float previewFps;
    public int videoBitrate;

    public float audioFps;
    public int audioBitrate;

    public int totalAVBitrate;
    public float bufferFreePercent;

}
