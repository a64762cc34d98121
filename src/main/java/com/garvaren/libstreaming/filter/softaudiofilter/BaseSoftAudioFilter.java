/*
 * Base audio filter whose hooks do nothing, so subclasses override processFrame and release.
 */
package com.garvaren.libstreaming.filter.softaudiofilter;

public class BaseSoftAudioFilter {
    protected int bufferSize;
    protected int halfBufferSize;

    public void release() {

    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        // Integer division rounds down, so a bufferSize of 4095 gives halfBufferSize 2047.
        halfBufferSize = bufferSize / 2;
    }

    public boolean processFrame(byte[] input, byte[] output, long time, int len) {
        return false;
    }
}
