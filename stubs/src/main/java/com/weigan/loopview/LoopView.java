// Stand-in for weigan LoopView (not served). Written from the app's calls: a wheel picker showing
// its items in rows with the selected one in the middle; dragging or flinging turns the wheel,
// it settles on the nearest item and tells the listener its index. The wheel wraps around unless
// setNotLoop() was called.
package com.weigan.loopview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ROWS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int initPosition;
    /** The scroll offset in pixels; offset / rowHeight is the selected index. */
    private float offset;
    private ValueAnimator settling;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xff313131);
        outerPaint.setColor(0xffafafaf);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (settling != null) {
                    settling.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset = clamp(offset + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                settleTo(offset - velocityY * 0.3f);
                return true;
            }
        });
    }

    public void setNotLoop() {
        loop = false;
    }

    /** l(): setNotLoop(). */
    public void l() {
        setNotLoop();
    }

    /** b(): setNotLoop() (called, like l(), before the listener and items are set). */
    public void b() {
        setNotLoop();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        setCurrentPosition(initPosition);
    }

    public void setInitPosition(int position) {
        initPosition = position;
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        if (settling != null) {
            settling.cancel();
        }
        offset = position * rowHeight();
        invalidate();
    }

    private int selectedIndex() {
        if (items.isEmpty()) {
            return -1;
        }
        int index = Math.round(offset / rowHeight());
        return Math.floorMod(index, items.size());
    }

    private float rowHeight() {
        // A font without metrics (spacing 0, as on the test host) would make every row 0 high: its text size stands in.
        return Math.max(centerPaint.getFontSpacing(), centerPaint.getTextSize()) * 1.6f;
    }

    private float clamp(float value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0f, Math.min(value, (items.size() - 1) * rowHeight()));
    }

    private void settleTo(float target) {
        float snapped = clamp(Math.round(clamp(target) / rowHeight()) * rowHeight());
        settling = ValueAnimator.ofFloat(offset, snapped);
        settling.setDuration(250);
        settling.setInterpolator(new DecelerateInterpolator());
        settling.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        settling.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && listener != null && !items.isEmpty()) {
                    listener.onItemSelected(selectedIndex());
                }
            }
        });
        settling.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (settling == null || !settling.isRunning())) {
            settleTo(offset);
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Rows are drawn flat, evenly spaced and at full height, unlike the library's LoopView, which
     * squeezes each row vertically by its angle on the wheel so the items look set on a turning
     * drum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int first = (int) Math.floor(offset / row) - VISIBLE_ROWS / 2 - 1;
        for (int index = first; index <= first + VISIBLE_ROWS + 2; index++) {
            if (!loop && (index < 0 || index >= items.size())) {
                continue;
            }
            String text = String.valueOf(items.get(Math.floorMod(index, items.size())));
            float y = centerY + index * row - offset;
            Paint paint = Math.abs(y - centerY) < row / 2 ? centerPaint : outerPaint;
            canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        outerPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, outerPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, outerPaint);
        outerPaint.setColor(0xffafafaf);
    }
}
