/*
 * Draws a bitmap over each video frame at given pixel bounds. updateIcon hands over a bitmap and
 * bounds under a lock, and onPreDrawInit, holding the same lock, turns the pending bitmap into a
 * texture and the bounds into fractions of the frame size. onPreDraw binds that texture to unit 3
 * and sets the rect uniform, and onAfterDraw unbinds it. A textureId of -1 means no overlay, and
 * both draw hooks then return at once.
 */
package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.ixberel.media17.R;
import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.tools.GLESTools;

public class ImageHardFilter extends OriginalHardVideoFilter {

    /**
     * Bitmap waiting for upload; the filter recycles it after upload or when a newer one replaces
     * it.
     */
    private Bitmap pendingBitmap;
    /**
     * Cleared by onPreDrawInit even when nothing could be uploaded.
     */
    private boolean iconChanged;

    private int textureId = -1;
    /**
     * Bounds as fractions of SIZE_WIDTH and SIZE_HEIGHT, sent to imageRect as left, top, right,
     * bottom.
     */
    private RectF normalizedRect;
    private int imageTextureLocation;
    private int imageRectLocation;
    private Rect iconBounds;

    private final Object lock = new Object();

    /**
     * Starts with no pending bitmap and an all-zero rect, so no overlay texture exists until
     * updateIcon supplies a bitmap.
     */
    public ImageHardFilter(Context context) {
        super(null, GLESTools.readShaderFromRawResource(context,
                R.raw.image_17));
        pendingBitmap = null;
        iconChanged = false;
        normalizedRect = new RectF(0, 0, 0, 0);
    }

    /**
     * The bitmap is only stored here; iconChanged starts true so the first onPreDrawInit uploads
     * it.
     */
    public ImageHardFilter(Context context, @NonNull Bitmap image, @NonNull Rect iconBounds) {
        super(null, GLESTools.readShaderFromRawResource(context,
                R.raw.image_17));
        pendingBitmap = image;

        iconChanged = true;
        normalizedRect = new RectF();
        this.iconBounds = iconBounds;
    }

    @Override
    protected void onAfterDraw() {
        if(textureId == -1) return;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the id makes later draw hooks and a second destroy skip the deleted texture.
        if (textureId != -1) {
            int[] tex = {textureId};
            GLES20.glDeleteTextures(1, tex, 0);
            textureId = -1;
        }
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        imageTextureLocation = GLES20.glGetUniformLocation(glProgram, "uImageTexture");
        imageRectLocation = GLES20.glGetUniformLocation(glProgram, "imageRect");
    }

    @Override
    protected void onPreDraw() {
        if(textureId == -1) return;
        GLES20.glUniform4f(imageRectLocation, normalizedRect.left, normalizedRect.top,
                normalizedRect.right, normalizedRect.bottom);
        // The sampler uniform gets the unit index 3, not the texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(imageTextureLocation, 3);
    }

    @Override
    protected void onPreDrawInit(int currentIndex) {
        synchronized (lock) {
            // The old texture is deleted first, so a null or recycled pending bitmap leaves the
            // filter with no overlay.
            if (iconChanged) {
                // destroy previous generated texture
                if (textureId != -1) {
                    int[] texArr = {textureId};
                    GLES20.glDeleteTextures(1, texArr, 0);
                    textureId = -1;
                }

                // create new texture
                if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
                    textureId = GLESTools.loadTexture(pendingBitmap, -1);

                    // A bitmap passed in is recycled right after loadTexture, so callers must not
                    // reuse it.
                    pendingBitmap.recycle();
                    pendingBitmap = null;

                    // Bounds are only normalized when a bitmap is uploaded; e.g. (20, 40, 220,
                    // 140) on 1280x720 gives left 0.015625, top 0.0556, right 0.171875, bottom
                    // 0.1944.
                    normalizedRect.top = iconBounds.top / (float) SIZE_HEIGHT;
                    normalizedRect.bottom = iconBounds.bottom / (float) SIZE_HEIGHT;
                    normalizedRect.left = iconBounds.left / (float) SIZE_WIDTH;
                    normalizedRect.right = iconBounds.right / (float) SIZE_WIDTH;
                }

                iconChanged = false;
            }
        }
    }


    /**
     * Either argument may be null to keep the current one; new bounds alone do not set
     * iconChanged, so they take effect with the next bitmap.
     */
    public void updateIcon(Bitmap newBitmap, Rect newBounds) {
        synchronized (lock) {
            if (newBitmap != null) {
                // recycle previously pending bitmap
                if (pendingBitmap != null) pendingBitmap.recycle();

                pendingBitmap = newBitmap;
                iconChanged = true;
            }

            if (newBounds != null)
                this.iconBounds = newBounds;

        }
    }
}
