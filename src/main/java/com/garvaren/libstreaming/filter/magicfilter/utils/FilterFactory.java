/*
 * Turns a filter choice, a beauty flag, optional sticker and extra filters into the single
 * BaseHardVideoFilter a client draws with. initFilters collects the stages in a fixed order and
 * returns a plain pass-through filter when there are none, the stage itself when there is one, or
 * a FilterChain otherwise. FilterChain owns its stages: it forwards onInit and onDestroy to each
 * stage and links consecutive stages through frame-sized framebuffers. ScreenCaptureFilter is a
 * separate overlay that redraws a View on every frame.
 */
package com.garvaren.libstreaming.filter.magicfilter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.View;

import com.garvaren.libstreaming.core.GLHelper;
import com.garvaren.libstreaming.filter.hardvideofilter.BaseHardVideoFilter;
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.BeautyFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.FaceStickerFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.InkwellFilter;
import com.garvaren.libstreaming.filter.magicfilter.advanced.NashvilleFilter;
import com.garvaren.libstreaming.tools.GLESTools;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the one hard filter a client draws with.
 */
public class FilterFactory {

    /**
     * Same as the five-argument form, with no sticker filter.
     */
    public static BaseHardVideoFilter initFilters(Context context, FilterType filterType, boolean beauty,
                                                  List<BaseHardVideoFilter> filters) {
        return initFilters(context, filterType, beauty, filters, null);
    }

    /**
     * The chain runs beauty (when on), the face sticker, the colour filter of filterType, then the
     * given filters in list order, so overlays come last. filters and stickerFilter may be null;
     * the list is copied.
     */
    public static BaseHardVideoFilter initFilters(Context context, FilterType filterType, boolean beauty,
                                                  List<BaseHardVideoFilter> filters,
                                                  FaceStickerFilter stickerFilter) {
        // The order of the adds sets the draw order; the first stage reads the camera texture.
        List<BaseHardVideoFilter> chain = new ArrayList<>();
        if (beauty) {
            chain.add(new BeautyFilter(context, false));
        }
        if (stickerFilter != null) {
            chain.add(stickerFilter);
        }
        BaseHardVideoFilter colourFilter = createColourFilter(context, filterType);
        if (colourFilter != null) {
            chain.add(colourFilter);
        }
        if (filters != null) {
            chain.addAll(filters);
        }
        // For example, NONE with beauty off and no sticker or extra filters gives a filter created
        // with no shaders.
        if (chain.isEmpty()) {
            return new OriginalHardVideoFilter(null, null);
        }
        // A single stage is returned as it is, so it needs no intermediate framebuffers.
        return chain.size() == 1 ? chain.get(0) : new FilterChain(chain);
    }

    /**
     * Only INKWELL and NASHVILLE have filters and shaders in the tree; every other type draws no
     * colour stage.
     */
    private static BaseHardVideoFilter createColourFilter(Context context, FilterType filterType) {
        // filterType must not be null, since a switch on a null enum throws NullPointerException.
        switch (filterType) {
            case INKWELL:
                return new InkwellFilter(context);
            case NASHVILLE:
                return new NashvilleFilter(context);
            default:
                return null;
        }
    }

    /**
     * A filter that draws the view, laid out at the display size, scaled over the whole frame.
     */
    public static BaseHardVideoFilter screenCaptureFilter(Context context, DisplayMetrics displayMetrics, View view) {
        // The display size is later used to scale the view's canvas to the frame.
        return new ScreenCaptureFilter(displayMetrics.widthPixels, displayMetrics.heightPixels, view);
    }

    /**
     * Runs the filters in order; each but the last draws into a frame-sized texture the next one
     * reads, the last into the target. Every stage reads a 2D texture of the frame, so all take
     * the same vertices.
     */
    private static class FilterChain extends BaseHardVideoFilter {
        private final List<BaseHardVideoFilter> filters;
        /**
         * One framebuffer, with its texture, between each pair of consecutive stages; both arrays
         * stay null until onInit.
         */
        private int[] frameBuffers;
        private int[] frameBufferTextures;

        FilterChain(List<BaseHardVideoFilter> filters) {
            this.filters = filters;
        }

        @Override
        public void onInit(int VWidth, int VHeight) {
            super.onInit(VWidth, VHeight);
            for (BaseHardVideoFilter filter : filters) {
                filter.onInit(VWidth, VHeight);
            }
            // n stages need n - 1 buffers; for example, 3 stages give 2, and a single stage gives
            // 0.
            int stages = filters.size() - 1;
            frameBuffers = new int[stages];
            frameBufferTextures = new int[stages];
            for (int i = 0; i < stages; i++) {
                int[] frameBuffer = new int[1];
                int[] texture = new int[1];
                // Each buffer has a colour texture at the frame size, which the next stage reads
                // as its input.
                GLHelper.createCamFrameBuff(frameBuffer, texture, VWidth, VHeight);
                frameBuffers[i] = frameBuffer[0];
                frameBufferTextures[i] = texture[0];
            }
        }

        @Override
        public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer,
                           FloatBuffer textureBuffer, boolean isMirror) {
            // For example, with 3 stages: stage 0 reads the camera and writes buffer 0, stage 1
            // reads texture 0 and writes buffer 1, and stage 2 reads texture 1 and writes the
            // target.
            int input = cameraTexture;
            int last = filters.size() - 1;
            for (int i = 0; i <= last; i++) {
                int target = i == last ? targetFrameBuffer : frameBuffers[i];
                // Every stage gets the same shape and texture buffers and the same mirror flag.
                filters.get(i).onDraw(input, target, shapeBuffer, textureBuffer, isMirror);
                if (i < last) {
                    input = frameBufferTextures[i];
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            for (BaseHardVideoFilter filter : filters) {
                filter.onDestroy();
            }
            // The null check makes onDestroy safe to call before onInit or a second time.
            if (frameBuffers != null) {
                GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
                GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
                frameBuffers = null;
                frameBufferTextures = null;
            }
        }
    }

    /**
     * Draws the view into a frame-sized bitmap every frame and blends it over the input by its
     * alpha.
     */
    private static class ScreenCaptureFilter extends OriginalHardVideoFilter {
        /**
         * The view is sampled with y flipped and blended as premultiplied alpha over the input.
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

        private final int displayWidth;
        private final int displayHeight;
        private final View view;
        private Bitmap viewBitmap;
        private Canvas viewCanvas;
        private int viewTextureId = -1;
        private int viewTextureLocation;

        ScreenCaptureFilter(int displayWidth, int displayHeight, View view) {
            super(null, FRAGMENT_SHADER);
            this.displayWidth = displayWidth;
            this.displayHeight = displayHeight;
            this.view = view;
        }

        @Override
        public void onInit(int VWidth, int VHeight) {
            super.onInit(VWidth, VHeight);
            viewTextureLocation = GLES20.glGetUniformLocation(glProgram, "uViewTexture");
            viewBitmap = Bitmap.createBitmap(VWidth, VHeight, Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            // Maps display coordinates onto the frame; for example, a 1080x1920 display drawn into
            // a 720x1280 frame is scaled by about 0.667 on both axes.
            viewCanvas.scale(VWidth / (float) displayWidth, VHeight / (float) displayHeight);
        }

        @Override
        protected void onPreDrawInit(int currentIndex) {
            // Unlike ViewHardFilter, this redraws and re-uploads on every frame, with no interval.
            viewBitmap.eraseColor(Color.TRANSPARENT);
            if (view != null) {
                view.draw(viewCanvas);
            }
            // Passes the current id, which is -1 before the first upload, and keeps the returned
            // id.
            viewTextureId = GLESTools.loadTexture(viewBitmap, viewTextureId);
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
}
