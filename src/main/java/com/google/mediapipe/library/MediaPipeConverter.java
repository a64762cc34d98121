/*
 * Copies a caller's GL texture into pooled AppTextureFrame textures sized by width and height, so
 * each frame handed out owns its own texture. init must run with a GL context current before
 * convert; it creates the shader program and a single shared framebuffer. convert takes a pooled
 * frame or builds a new one, draws the source into it through MediaPipeRenderer, stamps it and
 * marks it in use. When a consumer releases a frame, recycleFrame returns it to the pool, trims
 * the pool and posts texture deletions to the Handler of the constructing thread.
 */
package com.google.mediapipe.library;

import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.mediapipe.framework.AppTextureFrame;
import com.google.mediapipe.framework.GlSyncToken;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.glutil.ShaderUtil;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Texture to TextureFrame converter. Converted frames are pooled and reused.
 */
public class MediaPipeConverter {
    /**
     * Bounds the idle frames: recycleFrame keeps at most poolSize minus the frames still in use,
     * never below zero.
     */
    private final int poolSize;

    private final MediaPipeRenderer renderer;
    private final Handler handler;

    private final Queue<PoolTextureFrame> framePool;
    /**
     * Counts frames handed out and not yet released. acquireFrame increments it and recycleFrame
     * decrements it, both under this object's lock.
     */
    private int inUseCount = 0;

    private int framebuffer = 0;
    private int width = 0;
    private int height = 0;

    /**
     * The Handler binds to the constructing thread's Looper, so this thread needs one. The
     * deleteFrame calls posted by recycleFrame run on it and need a GL context current there for
     * glDeleteTextures to act.
     */
    public MediaPipeConverter(int poolSize) {
        this.poolSize = poolSize;

        framePool = new ArrayDeque<>();
        handler = new Handler();
        renderer = new MediaPipeRenderer();
    }

    /**
     * Attaches textureId as color attachment 0 of the shared framebuffer and sizes the viewport to
     * it, leaving the framebuffer bound for the draw that follows.
     */
    private void bindFramebufferTexture(int textureId, int textureWidth, int textureHeight) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                textureId,
                0
        );
        GLES20.glViewport(0, 0, textureWidth, textureHeight);
    }

    private PoolTextureFrame createPoolFrame() {
        // Uses the current width and height, so setWidth and setHeight must be called before the
        // first convert.
        int textureId = ShaderUtil.c(width, height);
        bindFramebufferTexture(textureId, width, height);
        return new PoolTextureFrame(textureId, width, height);
    }

    private void deleteFrame(PoolTextureFrame frame) {
        deleteTexture(frame);
    }

    private void deleteTexture(AppTextureFrame frame) {
        GLES20.glDeleteTextures(1, new int[]{frame.getTextureName()}, 0);
    }

    private AppTextureFrame acquireFrame() {
        AppTextureFrame frame;
        synchronized (this) {
            // Only the pool poll and the counter update are locked; the GPU wait and the GL calls
            // below run outside the lock.
            PoolTextureFrame poolTextureFrame = framePool.poll();
            frame = poolTextureFrame;
            inUseCount++;
        }
        if (frame == null) {
            frame = createPoolFrame();
        } else if (frame.getWidth() != width || frame.getHeight() != height) {
            waitUntilReleased(frame);
            deleteTexture(frame);
            frame = createPoolFrame();
        } else {
            // A reused frame waits for its previous consumer's release before its texture is drawn
            // over.
            waitUntilReleased(frame);
        }
        return frame;
    }

    private void unbindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void renderFrame(AppTextureFrame frame, int source) {
        bindFramebufferTexture(frame.getTextureName(), frame.getWidth(), frame.getHeight());
        renderer.render(source);
        // The timestamp is System.nanoTime in microseconds, so 5,000,000,000 ns becomes 5,000,000.
        // MediaPipeGraph.onNewFrame uses it as the packet time.
        frame.setTimestamp(System.nanoTime() / 1000L);
        unbindFramebuffer();
    }

    private void waitUntilReleased(AppTextureFrame frame) {
        try {
            frame.waitUntilReleasedWithGpuSync();
        } catch (InterruptedException e) {
            Log.e("MediaPipeConverter", "thread was unexpectedly interrupted: " + e.getMessage());
        }
    }

    @NonNull
    public TextureFrame convert(int textureId) {
        AppTextureFrame frame = acquireFrame();
        renderFrame(frame, textureId);
        // setInUse is called only once the texture holds the rendered image, just before the frame
        // is handed out.
        frame.setInUse();
        return frame;
    }

    public boolean getFlipX() {
        return renderer.getFlipX();
    }

    public boolean getFlipY() {
        return renderer.getFlipY();
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Needs a GL context current. The single framebuffer created here is shared by every frame and
     * reattached on each convert.
     */
    public void init() {
        renderer.init();
        int[] bufferName = new int[1];
        GLES20.glGenFramebuffers(1, bufferName, 0);
        framebuffer = bufferName[0];
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        framebuffer = 0;
        // Only idle pooled frames are deleted here. Frames still held by consumers come back
        // through recycleFrame when they are released.
        synchronized (this) {
            while (!framePool.isEmpty()) {
                deleteTexture(framePool.remove());
            }
        }
        renderer.release();
    }

    /**
     * Example: with poolSize 2 and 3 frames in use, releasing one makes inUseCount 2 and
     * releasableCount max(0, 0) = 0, so every pooled frame is removed and its deletion posted.
     * With 0 frames in use, up to 2 idle frames stay.
     */
    private synchronized void recycleFrame(final PoolTextureFrame frame) {
        framePool.offer(frame);
        inUseCount--;
        int releasableCount = Math.max(poolSize - inUseCount, 0);
        while (framePool.size() > releasableCount) {
            final PoolTextureFrame removed = framePool.remove();
            // Deletion runs later on the handler's thread, not on the thread that called release.
            handler.post(() -> deleteFrame(removed));
        }
    }

    public void setFlipX(boolean flipX) {
        renderer.setFlipX(flipX);
    }

    public void setFlipY(boolean flipY) {
        renderer.setFlipY(flipY);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Both release overloads run the base release first and then hand the frame back through
     * recycleFrame.
     */
    private class PoolTextureFrame extends AppTextureFrame {
        public PoolTextureFrame(int textureName, int width, int height) {
            super(textureName, width, height);
        }

        @Override
        public void release(GlSyncToken syncToken) {
            super.release(syncToken);
            recycleFrame(this);
        }

        @Override
        public void release() {
            super.release();
            recycleFrame(this);
        }
    }
}
