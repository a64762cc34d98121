/*
 * Holds the settings for a shimmer highlight and is built through a self-typed Builder whose
 * setters write to one Shimmer instance. build fills the four-entry colors and positions arrays,
 * which ShimmerDrawable hands to its gradient shader. ShimmerDrawable reads the package-private
 * fields directly. Calling a setter after build changes the Shimmer already returned.
 */
package com.ixberel.media17.view.shimmer;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Shimmer {

    /**
     * Marker annotation with no members, kept only in source, for the int direction field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Shape {
    }

    /**
     * Gradient stops paired index by index with colors; both arrays are filled only when build
     * runs.
     */
    final float[] positions = new float[4];
    final int[] colors = new int[4];

    final RectF bounds = new RectF();

    /**
     * ShimmerDrawable reads 1 and 3 as vertical, 1 moving down and 3 up, 2 as right to left, and
     * any other value as left to right.
     */
    @Direction
    int direction = 0;
    // 1 = radial, anything else = linear
    @Shape
    int shape = 0;
    @ColorInt
    int highlightColor = 0xFFFFFFFF;
    /**
     * White at alpha 76 of 255.
     */
    @ColorInt
    int baseColor = 0x4CFFFFFF;
    /**
     * A positive fixed size overrides the matching ratio.
     */
    int fixedWidth = 0;
    int fixedHeight = 0;
    float widthRatio = 1f;
    float heightRatio = 1.0f;
    float offset = 0f;
    float highlightWidth = 0.5F;
    float tilt = 20f;
    long duration = 1000L;
    long repeatDelay = 0L;
    int repeatCount = ValueAnimator.INFINITE;
    int repeatMode = ValueAnimator.RESTART;
    boolean translucent = true;
    boolean autoStart = true;
    boolean alphaHighlight = true;
    Shimmer() {
    }

    /**
     * With heightRatio 1 and a parent height of 200 this gives 200, while a fixedHeight of 50
     * gives 50.
     */
    int getScaledHeight(int parentHeight) {
        return fixedHeight > 0 ? fixedHeight : Math.round(heightRatio * parentHeight);
    }

    int getScaledWidth(int parentWidth) {
        return fixedWidth > 0 ? fixedWidth : Math.round(widthRatio * parentWidth);
    }

    /**
     * The self-type parameter lets chained setters return the concrete builder, so subclass calls
     * stay available in a chain.
     */
    @SuppressWarnings("unchecked")
    public static abstract class Builder<T extends Builder<T>> {

        final Shimmer shimmer = new Shimmer();



        private static float clamp(float min, float max, float value) {
            return Math.min(max, Math.max(min, value));
        }

        protected abstract T self();

        public T setAutoStart(boolean autoStart) {
            shimmer.autoStart = autoStart;
            return self();
        }

        /**
         * The value is clamped to 0..1 and scaled to 0..255 into the top byte. & binds tighter
         * than |, so the colour bits stay and only the alpha is replaced: 0.5 gives 127 and white
         * becomes 0x7FFFFFFF.
         */
        public T setBaseAlpha(@FloatRange float alpha) {
            alpha = clamp(0f, 1f, alpha);
            int int32Alpha = (int) (alpha * 255);
            shimmer.baseColor = shimmer.baseColor & 0x00FFFFFF | (int32Alpha << 24);
            return self();
        }

        /**
         * Only a negative duration is rejected; zero is accepted.
         */
        public T setDuration(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException("Given a negative duration: " + duration);
            }
            shimmer.duration = duration;
            return self();
        }

        public T setHighlightAlpha(@FloatRange float alpha) {
            alpha = clamp(0f, 1f, alpha);
            int int32Alpha = (int) (alpha * 255);
            shimmer.highlightColor = shimmer.highlightColor & 0x00FFFFFF | (int32Alpha << 24);
            return self();
        }

        public T setRepeatCount(int repeatCount) {
            shimmer.repeatCount = repeatCount;
            return self();
        }

        public T setTilt(float angle) {
            shimmer.tilt = angle;
            return self();
        }

        public Shimmer build() {
            shimmer.updateColors();
            shimmer.updatePositions();
            return shimmer;
        }

    }

    /**
     * For linear shapes the highlight fills the middle two stops between base colours; for radial
     * it sits at the centre and fades to base outward.
     */
    void updateColors() {
        if (shape != 1) {
            colors[0] = baseColor;
            colors[2] = colors[1] = highlightColor;
            colors[3] = baseColor;
        } else {
            colors[0] = colors[1] = highlightColor;
            colors[2] = colors[3] = baseColor;
        }
    }

    /**
     * For linear shapes, offset 0 and highlightWidth 0.5 give stops 0.25, 0.4995, 0.5005 and 0.75,
     * a band centred at 0.5; the 0.001 keeps the two middle stops apart. For radial shapes the
     * same values give 0, 0, 0.5 and 1.
     */
    void updatePositions() {
        if (shape != 1) {
            positions[0] = Math.max((1f - offset - highlightWidth) / 2f, 0f);
            positions[1] = Math.max((1f - offset - 0.001f) / 2f, 0f);
            positions[2] = Math.min((1f + offset + 0.001f) / 2f, 1f);
            positions[3] = Math.min((1f + offset + highlightWidth) / 2f, 1f);
        } else {
            positions[0] = 0f;
            positions[1] = Math.min(offset, 1f);
            positions[2] = Math.min(offset + highlightWidth, 1f);
            positions[3] = 1f;
        }
    }

    /**
     * Alpha highlighting makes ShimmerDrawable use DST_IN, and the colour builder below makes it
     * use SRC_IN.
     */
    public static class AlphaHighlightBuilder extends Shimmer.Builder<AlphaHighlightBuilder> {

        public AlphaHighlightBuilder() {
            shimmer.alphaHighlight = true;
        }

        @Override
        protected AlphaHighlightBuilder self() {
            return this;
        }

    }

    public static class ColorHighlightBuilder extends Shimmer.Builder<ColorHighlightBuilder> {

        public ColorHighlightBuilder() {
            shimmer.alphaHighlight = false;
        }

        @Override
        protected ColorHighlightBuilder self() {
            return this;
        }

    }

}
