/*
 * A Picasso transformation that blurs a bitmap with RenderScript's intrinsic blur. A radius below
 * 1 blurs at full size. Otherwise radius acts as a downscale factor: the bitmap is shrunk, blurred
 * and scaled back up, which widens the visible blur. Each step recycles the bitmap it replaces, so
 * only the returned bitmap stays valid.
 */
package com.ixberel.media17.picasso.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private int radius;
    private RenderScript renderScript;

    public BlurTransformation(Context context, int radius) {
        this.renderScript = RenderScript.create(context);
        this.radius = radius;
    }

    public Bitmap blurScaled(Bitmap src, float scale) {
        // With radius 4, a 100x80 bitmap is shrunk by 0.25 to 25x20, blurred, then scaled by 4
        // back to 100x80.
        float oneOverScale = 1.0f / scale;
        src = scaleBitmap(src, oneOverScale);
        src = blur(src);
        src = scaleBitmap(src, scale);

        return src;
    }

    public Bitmap blur(Bitmap src) {
        // The copy is mutable and ARGB_8888, so it matches the U8_4 element the blur script uses
        // and can receive the blurred pixels.
        Bitmap output = src.copy(Bitmap.Config.ARGB_8888, true);

        final Allocation input = Allocation.createFromBitmap(
                renderScript,
                output,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED);

        final Allocation result = Allocation.createTyped(renderScript, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        script.setInput(input);
        script.setRadius(25f);
        script.forEach(result);
        result.copyTo(output);
        input.destroy();
        result.destroy();
        script.destroy();

        // The source is recycled here, so callers such as blurScaled must use only the returned
        // bitmap from this point on.
        src.recycle();

        return output;
    }

    public Bitmap scaleBitmap(Bitmap src, float scale) {

        int originWidth = src.getWidth();
        int originHeight = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap scaled = Bitmap.createBitmap(src, 0, 0, originWidth, originHeight, matrix, true);
        // createBitmap may hand back the source itself, which must then stay usable
        if (scaled != src) {
            src.recycle();
        }

        return scaled;
    }

    @Override
    public Bitmap transform(Bitmap src) {
        if (radius < 1)
            return blur(src);
        else
            return blurScaled(src, radius);
    }

    @Override
    public String key() {
        return "blur" + radius;
    }
}
