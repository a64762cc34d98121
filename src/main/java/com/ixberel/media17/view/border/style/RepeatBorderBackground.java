/*
 * Fills the view with a repeating bitmap pattern inside a rounded rectangle and, when an inset is
 * set, clears the inner rounded rectangle so that only a frame remains. bind copies the source
 * bitmap and takes the corner radius and inset from the bundle; render draws from that copy until
 * release recycles it.
 */
package com.ixberel.media17.view.border.style;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.view.border.BorderBackgroundView;

@SuppressLint({})
public class RepeatBorderBackground implements BorderBackgroundView.BorderListener {

    // A private ARGB_8888 copy of the bound bitmap; only this copy is ever recycled here, never
    // the caller's bitmap.
    private Bitmap backgroundBitmap;
    private int radius;
    private int inset;

    public RepeatBorderBackground() {
        init();
    }

    @Override
    public synchronized void release() {
        try {
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
        }
        catch (Exception e) {

        }

        backgroundBitmap = null;
    }

    @Override
    public void bind(Bitmap bitmap, BorderBackgroundView.BorderBundle bundle) {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }

        if (bundle != null) {
            // The bundle's width is used as the corner radius and its height as the inset; a null
            // bundle keeps the previous values.
            this.radius = bundle.width;
            this.inset = bundle.height;
        }

        // With a null bitmap, the field still points at the bitmap just recycled above, which
        // render detects through isRecycled and skips.
        if (bitmap != null) {
            Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
            backgroundBitmap = dest;
        }
    }

    @Override
    public synchronized void render(View borderView, Canvas canvas, int width, int height) {
        try {
            if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                return;
            }

            if (backgroundBitmap != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(radius);
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                RectF rectF = new RectF(0, 0, width, height);
                // The repeating shader is anchored at the canvas origin, so the pattern starts at
                // the view's top-left corner.
                canvas.drawRoundRect(rectF, radius, radius, paint);
            }

            // clear the inner area so only a border of the given inset remains
            if (inset > 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // Example: a 200 by 100 view with inset 10 clears x 10..190 and y 10..90, leaving
                // a 10-pixel frame; the inner corners use the same radius as the outer ones.
                RectF inner = new RectF(inset, inset, width - inset, height - inset);
                canvas.drawRoundRect(inner, radius, radius, paint);
            }
        }
        catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        catch (OutOfMemoryError oom) {
            LogDog.INSTANCE.logThrowable(oom);
        }
    }

    @Override
    public boolean drawFrame(Canvas canvas) {
        return false;
    }

    private void init() {

    }
}
