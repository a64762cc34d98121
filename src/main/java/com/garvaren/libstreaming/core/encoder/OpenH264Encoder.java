/*
 * Implements the Encoder interface for the encodeMode 3 choice made by SoftwareEncodeHelper. It
 * keeps the core parameters, FLV data collector, start time and flip flag passed to its
 * constructor. Its frame, bit rate, frame rate and mirror methods take no action, and start and
 * stop both return false.
 */
package com.garvaren.libstreaming.core.encoder;

import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

public class OpenH264Encoder implements Encoder {
    private RESCoreParameters coreParameters = null;
    private RESFlvDataCollector dataCollector = null;
    private long startTime = 0L;
    private boolean isFlip = false;

    public OpenH264Encoder(RESCoreParameters coreParameters, RESFlvDataCollector dataCollector, long startTime,
                           boolean isFlip) {
        this.coreParameters = coreParameters;
        this.dataCollector = dataCollector;
        this.startTime = startTime;
        this.isFlip = isFlip;
    }

    @Override
    public void onEncode(byte[] data, int width, int height) {

    }

    @Override
    public boolean stop() {
        return false;
    }

    @Override
    public void adjustBitRate(int bitRate) {

    }

    @Override
    public void adjustFps(int fps) {

    }

    @Override
    public void setMirror(boolean isFlip) {

    }

    @Override
    public boolean start() {
        return false;
    }
}
