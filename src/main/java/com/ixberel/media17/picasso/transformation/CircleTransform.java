/*
 * Picasso transformation that centre-crops to a square and paints it through a shader into a
 * rounded rectangle on a transparent bitmap. Both input bitmaps are recycled, so the caller gets a
 * new one.
 */
package com.ixberel.media17.picasso.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the centre square of the image and rounds it with the given corner radius, inset by
 * margin; a radius of half the size or more gives a circle (the default).
 */
public class CircleTransform implements Transformation {
    private final int radius;
    private final int margin;

    public CircleTransform() {
        // Integer.MAX_VALUE is clamped to half the size when drawing, which gives a full circle
        // with no inset.
        this(Integer.MAX_VALUE, 0);
    }

    public CircleTransform(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String key() {
        // Includes both values, so Picasso caches each radius and margin combination separately.
        return "circle(radius=" + radius + ", margin=" + margin + ")";
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centre crop, for example: a 300x200 source gives size 200, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when the crop covers all of it; recycling it
        // then would destroy the square still needed below.
        if (squared != source) {
            source.recycle();
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: radius 20 on a 200 square stays 20, while radius 500 becomes 100, a circle.
        float r = Math.min(radius, size / 2f);
        // The margin insets the drawn shape, leaving a transparent border of that width around it.
        canvas.drawRoundRect(new RectF(margin, margin, size - margin, size - margin), r, r, paint);
        // The output already holds the drawn pixels, so the cropped copy is no longer needed.
        squared.recycle();
        return output;
    }
}
