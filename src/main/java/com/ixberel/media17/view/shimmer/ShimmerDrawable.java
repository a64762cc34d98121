/*
 * Paints a white highlight band, clipped to a rounded rectangle, that slides across the bounds as
 * a ValueAnimator runs. setShimmer stores a Shimmer, sets the transfer mode, builds a gradient
 * shader sized to the bounds and recreates the animator. Every animator update invalidates the
 * drawable, so draw runs again with the new fraction. The shader is built only once the bounds are
 * non-empty. onBoundsChange rebuilds it and auto-starts the animator when the Shimmer allows and a
 * callback is attached, so drawing begins only after both a Shimmer and bounds are set.
 */
package com.ixberel.media17.view.shimmer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShimmerDrawable extends Drawable {

    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private final Matrix matrix = new Matrix();

    @Nullable private ValueAnimator animator;
    @Nullable private Shimmer shimmer;

    private final ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    invalidateSelf();
                }
            };

    public ShimmerDrawable() {
        paint.setAntiAlias(true);
    }

    /**
     * Returns early while the bounds are empty or no Shimmer is set, which leaves the previous
     * shader, or none, in place.
     */
    private void updateShader() {
        Rect bounds = getBounds();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();

        if (boundsWidth == 0 || boundsHeight == 0 || shimmer == null) {
            return;
        }

        int width = shimmer.getScaledWidth(boundsWidth);
        int height = shimmer.getScaledHeight(boundsHeight);

        Shader shader;
        if (shimmer.shape != 1) {
            // Directions 1 and 3 run the gradient down the height, and the others run it across
            // the width.
            boolean vertical = (shimmer.direction == 1
                    || shimmer.direction == 3);
            int endX = vertical ? 0 : width;
            int endY = vertical ? height : 0;
            shader =
                    new LinearGradient(
                            0, 0, endX, endY, shimmer.colors, shimmer.positions, Shader.TileMode.CLAMP);

        } else {
            // The radius is the larger side divided by √2, so a 200 by 100 area gets about 141.4.
            shader =
                    new RadialGradient(
                            width / 2f,
                            height / 2f,
                            (float) (Math.max(width, height) / Math.sqrt(2)),
                            shimmer.colors,
                            shimmer.positions,
                            Shader.TileMode.CLAMP);
        }

        paint.setShader(shader);
    }

    /**
     * Replacing the animator keeps a running shimmer running: the old one is cancelled and
     * stripped of update listeners, and the new one is started only if the old one had started.
     * One cycle lasts duration plus repeatDelay.
     */
    private void updateAnimator() {
        if (shimmer == null) {
            return;
        }

        final boolean started;
        if (animator != null) {
            started = animator.isStarted();
            animator.cancel();
            animator.removeAllUpdateListeners();
        } else {
            started = false;
        }

        animator = ValueAnimator.ofFloat(0f, shimmer.repeatDelay / shimmer.duration + 1f);
        animator.setRepeatMode(shimmer.repeatMode);
        animator.setRepeatCount(shimmer.repeatCount);
        animator.setDuration(shimmer.duration + shimmer.repeatDelay);
        animator.addUpdateListener(updateListener);
        if (started) {
            animator.start();
        }
    }

    public boolean isShimmerStarted() {
        return animator != null && animator.isStarted();
    }

    /**
     * Needs a callback so that invalidateSelf on each update reaches a view.
     */
    void maybeStartAnimator() {
        if (animator != null
                && !animator.isStarted()
                && shimmer != null
                && shimmer.autoStart
                && getCallback() != null) {
            animator.start();
        }
    }

    public void setShimmer(@Nullable Shimmer shimmer) {
        this.shimmer = shimmer;
        if (this.shimmer != null) {
            // This mode goes on the field paint, which holds the shader.
            paint.setXfermode(new PorterDuffXfermode(this.shimmer.alphaHighlight ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.SRC_IN));
        }
        updateShader();
        updateAnimator();
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The field paint's shader serves here only as the readiness check; the band is painted
        // with a local Paint below.
        if (shimmer == null || paint.getShader() == null) {
            //Do nothing if there is no shimmer or the shader can't be created yet
            return;
        }

        // The travel distance includes the tilt. With tilt 20° (tan ≈ 0.364) and bounds of 300 by
        // 100, translateWidth is 336.4 and dx runs from -336.4 to 336.4. Since x = dx + 150, the
        // band centre moves from about -186 to 486 and starts and ends outside the bounds.
        float tiltTan = (float) Math.tan(Math.toRadians(shimmer.tilt));
        float translateHeight = bounds.height() + tiltTan * bounds.width();
        float translateWidth = bounds.width() + tiltTan * bounds.height();
        float dx = 0f;
        float dy = 0f;
        // draw reads the animated fraction, which runs 0 to 1 each cycle, rather than the animated
        // value.
        float progress = animator != null ? animator.getAnimatedFraction() : 0f;
        boolean showShimmer = true;

        // Vertical directions only compute an offset and clear showShimmer, so nothing is drawn
        // for them.
        switch (shimmer.direction) {
            case 1:
                dy = interpolate(-translateHeight, translateHeight, progress);
                showShimmer = false;
                break;
            case 2:
                dx = interpolate(translateWidth, -translateWidth, progress);
                break;
            case 3:
                dy = interpolate(translateHeight, -translateHeight, progress);
                showShimmer = false;
                break;
            default:
                dx = interpolate(-translateWidth, translateWidth, progress);
                break;
        }

        if (showShimmer) {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            final int triangle = bounds.height() / 2;
            final int x = (int) (dx + (bounds.width() / 2f));
            // The offscreen layer confines the CLEAR and XOR steps below to this drawable's
            // content; restore composites the result onto the canvas.
            canvas.saveLayer(0, 0, bounds.width(), bounds.height(), null, Canvas.ALL_SAVE_FLAG);

            RectF rect = new RectF(0, 0, bounds.width(), bounds.height());
            canvas.drawRoundRect(rect, 30, 30, paint);

            // Slanted band that is cut out of the rounded rectangle
            Path path = new Path();
            // A parallelogram with a horizontal width of triangle + 30, its top edge shifted right
            // by triangle (half the height) from its bottom edge; filling closes the shape.
            path.moveTo(x, 0);
            path.lineTo(x - triangle, bounds.height());
            path.lineTo(x, bounds.height());
            path.lineTo(+x + 30, bounds.height());
            path.lineTo(x + triangle + 30, 0);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(path, paint);

            RectF rect2 = new RectF(0, 0, bounds.width(), bounds.height());
            // XOR clears pixels where both the layer and the rectangle are opaque and fills the
            // cleared band, leaving only the band inside the rounded rectangle in white.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            canvas.drawRoundRect(rect2, 30, 30, paint);

            canvas.restore();
        }
    }

    /**
     * The listener is added only when the animator is actually started here; otherwise it is not
     * attached.
     */
    public void startShimmer(Animator.AnimatorListener listener) {
        if (animator != null && !isShimmerStarted() && getCallback() != null) {
            animator.addListener(listener);
            animator.start();
        }
    }

    /**
     * All listeners are removed before cancelling, so none of them receives the cancel or end
     * callback.
     */
    public void stopShimmer() {
        if (animator != null && isShimmerStarted()) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Removing one listener also cancels a running animation.
     */
    public void removeShimmerListener(Animator.AnimatorListener listener) {
        if (animator != null && isShimmerStarted()) {
            animator.removeListener(listener);
            animator.cancel();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // No-op
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // No-op
    }

    @Override
    public int getOpacity() {
        // With no Shimmer set this reports OPAQUE.
        boolean shimmerAvailable = shimmer != null && (shimmer.translucent || shimmer.alphaHighlight);
        return shimmerAvailable ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        // The stored copy is placed at the origin because draw works in local coordinates from (0,
        // 0); updateShader reads getBounds for its size.
        this.bounds.set(0, 0, width, height);
        updateShader();
        maybeStartAnimator();
    }

    /**
     * Linear blend: value 0 gives min, 1 gives max, and 0.5 the midpoint.
     */
    private float interpolate(float min, float max, float value) {
        return min + ((max - min) * value);
    }

}
