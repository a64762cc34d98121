// Stand-in for the ethanhua skeleton library (com.ethanhua:skeleton, not served): the frame that
// draws a light band sweeping across its placeholder children (the "shimmer").
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

class ShimmerFrame extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float progress;
    private int color;
    private int duration;
    private int angle;

    ShimmerFrame(Context context, int color, int duration, int angle) {
        super(context);
        this.color = color;
        this.duration = duration;
        this.angle = angle;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        setWillNotDraw(false);
    }

    void startShimmer() {
        stopShimmer();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator == null || getWidth() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        float band = getWidth() / 2f;
        LinearGradient gradient = new LinearGradient(0, 0, band, 0,
                new int[]{color & 0x00ffffff, color, color & 0x00ffffff}, null, Shader.TileMode.CLAMP);
        matrix.setRotate(angle);
        matrix.postTranslate(-band + progress * (getWidth() + band), 0);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.restoreToCount(layer);
    }
}
