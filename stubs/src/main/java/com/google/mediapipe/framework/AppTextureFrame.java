// Stand-in for MediaPipe's AppTextureFrame (com.google.mediapipe.framework, not served): a texture
// owned by the app that is in use from setInUse() until a consumer releases it.
package com.google.mediapipe.framework;

public class AppTextureFrame implements TextureFrame {
    private final int textureName;
    private final int width;
    private final int height;
    private long timestamp;
    private boolean inUse;
    private GlSyncToken releaseSyncToken;

    public AppTextureFrame(int textureName, int width, int height) {
        this.textureName = textureName;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getTextureName() {
        return textureName;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public synchronized void setInUse() {
        if (releaseSyncToken != null) {
            releaseSyncToken.release();
            releaseSyncToken = null;
        }
        inUse = true;
    }

    /** Blocks until the frame is released, then waits on the sync token it was released with. */
    public void waitUntilReleasedWithGpuSync() throws InterruptedException {
        GlSyncToken token;
        synchronized (this) {
            while (inUse) {
                wait();
            }
            token = releaseSyncToken;
            releaseSyncToken = null;
        }
        if (token != null) {
            token.waitOnCpu();
            token.release();
        }
    }

    @Override
    public synchronized void release() {
        inUse = false;
        notifyAll();
    }

    @Override
    public synchronized void release(GlSyncToken syncToken) {
        if (releaseSyncToken != null) {
            releaseSyncToken.release();
        }
        releaseSyncToken = syncToken;
        inUse = false;
        notifyAll();
    }
}
