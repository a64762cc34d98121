/*
 * A Picasso transformation that paints the source through a clamped shader into a same-size
 * ARGB_8888 bitmap as a rounded rectangle, inset by margin on every side, and leaves the corners
 * transparent. The key holds both values, so each combination is cached apart.
 */
package com.ixberel.media17.picasso.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation  implements Transformation {
    private final int radius;
    private final int margin;

    public RoundedTransformation(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (null != output) {
            try {
                Canvas canvas = new Canvas(output);
                // For a 100x100 source with margin 5 and radius 10, the rectangle spans (5,5) to
                // (95,95) with 10 px corners. The shader maps pixels one to one, so the image is
                // cropped, not scaled.
                canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

                if (source != output) {
                    source.recycle();
                }
                return output;
            } catch (Exception e) {
                // The source has not been recycled on this path, so returning it leaves a usable
                // bitmap.
                return source;
            }
        }
        return source;
    }
}
