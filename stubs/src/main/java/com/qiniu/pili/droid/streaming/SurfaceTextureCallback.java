// Stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili:pili-android-streaming, not served): no
// camera, encoder or RTMP connection.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix);
}