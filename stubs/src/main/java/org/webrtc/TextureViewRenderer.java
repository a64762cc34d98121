// Stand-in for org.webrtc.TextureViewRenderer, a class of the app's customised WebRTC fork that
// the served WebRTC library (io.github.webrtc-sdk:android) does not have. A TextureView that takes
// the video track's frames: it tells the renderer events about the first frame and every change of
// frame size, follows the scaling type when measured, and honours frame-rate limits and pauses. It
// draws nothing into the texture (no GL drawer here).
package org.webrtc;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import java.util.concurrent.TimeUnit;

/**
 * onFrame applies the rate limit under frameLock, records the rotated size and rotation, then
 * outside the lock calls the renderer events and posts requestLayout to the main looper, where
 * onMeasure reads that same size under the same lock. init resets the first-frame and size state
 * and keeps the events, while release drops them. pauseVideo is setFpsReduction(0). The EGL
 * context passed to init is never used here, and the four surface-texture callbacks do nothing.
 */
public class TextureViewRenderer extends TextureView
        implements TextureView.SurfaceTextureListener, VideoSink {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final RendererCommon.VideoLayoutMeasure videoLayoutMeasure =
            new RendererCommon.VideoLayoutMeasure();
    private final Object frameLock = new Object();
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    // 0: every frame; Long.MAX_VALUE: none.
    private long minRenderPeriodNs;
    private long nextFrameTimeNs;
    private boolean isFirstFrameRendered;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private int frameRotation;

    public TextureViewRenderer(Context context) {
        this(context, null);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        synchronized (frameLock) {
            this.rendererEvents = rendererEvents;
            isFirstFrameRendered = false;
            rotatedFrameWidth = 0;
            rotatedFrameHeight = 0;
            frameRotation = 0;
        }
    }

    public void release() {
        synchronized (frameLock) {
            rendererEvents = null;
        }
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        videoLayoutMeasure.setScalingType(scalingType);
        requestLayout();
    }

    public void setFpsReduction(float fps) {
        synchronized (frameLock) {
            minRenderPeriodNs = fps <= 0 ? Long.MAX_VALUE : (long) (TimeUnit.SECONDS.toNanos(1) / fps);
            nextFrameTimeNs = System.nanoTime();
        }
    }

    public void disableFpsReduction() {
        synchronized (frameLock) {
            minRenderPeriodNs = 0;
        }
    }

    public void pauseVideo() {
        setFpsReduction(0f);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        final RendererCommon.RendererEvents events;
        final boolean first;
        final boolean resized;
        synchronized (frameLock) {
            if (minRenderPeriodNs == Long.MAX_VALUE) {
                return;
            }
            if (minRenderPeriodNs > 0) {
                long now = System.nanoTime();
                if (now < nextFrameTimeNs) {
                    return;
                }
                nextFrameTimeNs = Math.max(nextFrameTimeNs + minRenderPeriodNs, now);
            }
            events = rendererEvents;
            first = !isFirstFrameRendered;
            isFirstFrameRendered = true;
            resized = frame.getRotatedWidth() != rotatedFrameWidth
                    || frame.getRotatedHeight() != rotatedFrameHeight
                    || frame.getRotation() != frameRotation;
            rotatedFrameWidth = frame.getRotatedWidth();
            rotatedFrameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
        }
        if (events != null) {
            if (first) events.onFirstFrameRendered();
            if (resized) {
                events.onFrameResolutionChanged(
                        frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
            }
        }
        if (resized) {
            uiHandler.post(this::requestLayout);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        final Point size;
        synchronized (frameLock) {
            size = videoLayoutMeasure.measure(widthSpec, heightSpec, rotatedFrameWidth, rotatedFrameHeight);
        }
        setMeasuredDimension(size.x, size.y);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
