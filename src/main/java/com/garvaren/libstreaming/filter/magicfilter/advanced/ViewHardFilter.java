/*
 * Overlays a BaseFilterView on the frame. updateView, which may be called from another thread,
 * swaps the view under a lock and marks it changed. On the GL thread, onPreDrawInit redraws the
 * view into a frame-sized bitmap and uploads it as a texture, but only when the view has changed
 * or the frame interval has passed. onPreDraw binds that texture to unit 3 for the shader,
 * onAfterDraw unbinds it, and onDestroy frees the texture and the bitmap.
 */
package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.tools.GLESTools;
import com.garvaren.libstreaming.ui.BaseFilterView;

/**
 * Lays a view over the frame: the view is drawn at the frame size into a bitmap, at most
 * animationFrameRate times a second, and blended over the input by its alpha.
 */
public class ViewHardFilter extends OriginalHardVideoFilter {
    /**
     * The view is sampled with y flipped and treated as premultiplied alpha: where view.a is 1 the
     * view replaces the frame, and where it is 0 the frame shows through.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D uViewTexture;\n" +
            "void main(){\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 view = texture2D(uViewTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
            "    gl_FragColor = view + base * (1.0 - view.a);\n" +
            "}";

    /**
     * Guards view and viewChanged, which updateView writes and onPreDrawInit reads on the GL
     * thread.
     */
    private final Object lock = new Object();
    private BaseFilterView view;
    private boolean viewChanged;
    /**
     * Integer division gives 33 ms, about 30 redraws a second.
     */
    private long frameIntervalMs = 1000 / 30;
    private long lastDrawTime;
    private Bitmap viewBitmap;
    private Canvas viewCanvas;
    private int viewTextureId = -1;
    private int viewTextureLocation;

    public ViewHardFilter(Context context) {
        super(null, FRAGMENT_SHADER);
    }

    public void setAnimationFrameRate(int frameRate) {
        // Integer division truncates the interval; for example, 24 fps gives 41 ms.
        frameIntervalMs = 1000 / frameRate;
    }

    public void updateView(BaseFilterView view) {
        synchronized (lock) {
            this.view = view;
            viewChanged = true;
        }
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        viewTextureLocation = GLES20.glGetUniformLocation(glProgram, "uViewTexture");
        // Made at frame size at init; every redraw reuses this bitmap and its canvas.
        viewBitmap = Bitmap.createBitmap(VWidth, VHeight, Bitmap.Config.ARGB_8888);
        viewCanvas = new Canvas(viewBitmap);
        synchronized (lock) {
            // Forces a redraw, including init of the view, on the first frame.
            viewChanged = true;
        }
    }

    @Override
    protected void onPreDrawInit(int currentIndex) {
        synchronized (lock) {
            long now = SystemClock.uptimeMillis();
            // For example, with a 33 ms interval and the last redraw at 1000 ms, a frame at 1020
            // ms reuses the old texture, while one at 1040 ms redraws.
            if (!viewChanged && now - lastDrawTime < frameIntervalMs) {
                return;
            }
            lastDrawTime = now;
            // Clears the previous drawing so it does not show through; with no view set, a fully
            // transparent texture is uploaded.
            viewBitmap.eraseColor(Color.TRANSPARENT);
            if (view != null) {
                if (viewChanged) {
                    // init runs only for a new view or after onInit, not on each timed redraw.
                    view.init(SIZE_WIDTH, SIZE_HEIGHT);
                }
                view.draw(viewCanvas);
            }
            viewChanged = false;
            // Passes the current id, which is -1 before the first upload, and keeps whatever id
            // loadTexture returns.
            viewTextureId = GLESTools.loadTexture(viewBitmap, viewTextureId);
        }
    }

    @Override
    protected void onPreDraw() {
        // Unit 3 holds the view; onAfterDraw unbinds it and makes unit 0 active again.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, viewTextureId);
        GLES20.glUniform1i(viewTextureLocation, 3);
    }

    @Override
    protected void onAfterDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The -1 and null resets make a second onDestroy do nothing.
        if (viewTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{viewTextureId}, 0);
            viewTextureId = -1;
        }
        if (viewBitmap != null) {
            viewBitmap.recycle();
            viewBitmap = null;
        }
    }
}
