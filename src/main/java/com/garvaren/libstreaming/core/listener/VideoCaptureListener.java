package com.garvaren.libstreaming.core.listener;

import android.opengl.EGLContext;

/**
 * Gets each processed frame as a GL texture of the given context, with its texture matrix and
 * timestamps.
 */
public interface VideoCaptureListener {
    void onTextureFrameCaptured(int texId, int texWidth, int texHeight, EGLContext eglContext,
                                float[] texMatrix, int timeStamp, long timeNs);
}
