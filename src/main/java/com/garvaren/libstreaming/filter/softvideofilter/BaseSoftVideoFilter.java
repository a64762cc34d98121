/*
 * Base video filter that records frame dimensions and the plane sizes derived from them;
 * processFrame and release do nothing until overridden.
 */
package com.garvaren.libstreaming.filter.softvideofilter;

public class BaseSoftVideoFilter {
    protected int width;
    protected int height;

    protected int ySize;
    protected int frameSize;
    protected int chromaPlaneSize;
    protected int chromaSize;

    public void release() {

    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // These sizes fit a 4:2:0 layout: a full-size luma plane plus two quarter-size chroma
        // planes. For 640x480 that gives ySize 307200, chromaSize 153600, chromaPlaneSize 76800
        // and frameSize 460800.
        ySize = width * height;
        chromaSize = ySize / 2;
        chromaPlaneSize = chromaSize / 2;
        frameSize = ySize * 3 / 2;
    }

    public boolean processFrame(byte[] input, byte[] output, long time, int type) {
        return false;
    }
}
