package com.garvaren.libstreaming.filter.hardvideofilter;

import java.nio.FloatBuffer;

/**
 * One GL stage of the hard filter chain: it draws the input texture into the target framebuffer.
 * All calls come on the GL thread.
 */
public abstract class BaseHardVideoFilter {
    /**
     * The frame size given to onInit.
     */
    protected int SIZE_WIDTH;
    protected int SIZE_HEIGHT;

    public void onInit(int VWidth, int VHeight) {
        SIZE_WIDTH = VWidth;
        SIZE_HEIGHT = VHeight;
    }

    public abstract void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer,
                                FloatBuffer textureBuffer, boolean isMirror);

    public void onDestroy() {
    }
}
