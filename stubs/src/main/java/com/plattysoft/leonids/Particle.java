// Stand-in for the leonids particle library (not served): one particle - a bitmap moving with a
// speed and acceleration, rotating, scaled and faded by the modifiers.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.List;

public class Particle {
    final Bitmap image;
    float startX;
    float startY;
    float speedX;
    float speedY;
    float accelerationX;
    float accelerationY;
    float initialRotation;
    float rotationSpeed;
    public float scale = 1f;
    public int alpha = 255;
    private float x;
    private float y;
    private float rotation;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    Particle(Bitmap image) {
        this.image = image;
    }

    /** Moves the particle to its place at the given age; false once it has lived timeToLive. */
    boolean update(long millis, long timeToLive, long fadeOut, List<ParticleModifier> modifiers) {
        if (millis >= timeToLive) {
            return false;
        }
        x = startX + speedX * millis + accelerationX * millis * millis;
        y = startY + speedY * millis + accelerationY * millis * millis;
        rotation = initialRotation + rotationSpeed * millis / 1000f;
        alpha = 255;
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(this, millis);
        }
        if (fadeOut > 0 && millis > timeToLive - fadeOut) {
            alpha = (int) (alpha * (timeToLive - millis) / (float) fadeOut);
        }
        return true;
    }

    void draw(Canvas canvas) {
        matrix.reset();
        matrix.postRotate(rotation, image.getWidth() / 2f, image.getHeight() / 2f);
        matrix.postScale(scale, scale, image.getWidth() / 2f, image.getHeight() / 2f);
        matrix.postTranslate(x - image.getWidth() / 2f, y - image.getHeight() / 2f);
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.drawBitmap(image, matrix, paint);
    }
}
