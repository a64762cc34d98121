/*
 * Adds a centred white counter to the overlay and drives it with a ValueAnimator that starts at
 * construction and lasts frameCount frame lengths, so the number stops changing as the gift frames
 * end.
 */
package com.ixberel.media17.view.gift;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay of a missed slot gift: the jackpot counts up from start to end while the gift's
 * frameCount frames play (at 12 frames a second).
 */
public class SlotGiftAnimation extends FrameLayout {

    /**
     * Integer division gives 83 ms, so 24 frames run 1992 ms, slightly short of two seconds.
     */
    private static final int FRAME_MILLIS = 1000 / 12;

    public SlotGiftAnimation(Context context, int width, int height, int frameCount, long start, long end) {
        super(context);
        setLayoutParams(new LayoutParams(width, height));
        final TextView counterText = new TextView(context);
        counterText.setTextColor(Color.WHITE);
        counterText.setGravity(Gravity.CENTER);
        counterText.setText(String.valueOf(start));
        addView(counterText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final long from = start;
        // A smaller end gives a negative range, so the counter counts down.
        final long range = end - start;
        ValueAnimator counter = ValueAnimator.ofFloat(0f, 1f);
        counter.setDuration((long) frameCount * FRAME_MILLIS);
        counter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: start 100, end 200, fraction 0.5 shows 100 + round(50.0) = 150;
                // fraction 1 shows end exactly. The default interpolator eases in and out, so the
                // count is slower near its ends.
                counterText.setText(String.valueOf(from + Math.round(range * (double) animation.getAnimatedFraction())));
            }
        });
        counter.start();
    }
}
