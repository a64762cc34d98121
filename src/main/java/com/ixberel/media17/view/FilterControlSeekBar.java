/*
 * A horizontal slider drawn by hand: a track, a thumb ring, an origin dot and the value as a whole
 * number. The value maps linearly from minValue through maxValue onto x positions from thumbRadius
 * to viewWidth minus thumbRadius. Dragging moves the thumb and derives the value from its
 * position. A tap of at most 15 pixels steps the value by 1. Sizes are derived from the width on
 * the first draw. The origin dot sits at the left edge when min is 0, and at the center otherwise.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;

public class FilterControlSeekBar  extends View {

    public interface OnValueChangeListener
    {
        void onValueChanged(float newValue);
    }

    /**
     * getResources works in a field initializer because fields are initialized after the View
     * super constructor has run.
     */
    private final int accentColor = getResources().getColor(R.color.accent);

    private OnValueChangeListener valueListener;

    private float minValue;
    private float maxValue ;

    private TextPaint valuePaint = new TextPaint();
    private float value = 0;

    private Paint trackPaint = new Paint();
    private Paint outlinePaint = new Paint();
    private Paint originPaint = new Paint();
    private Paint thumbRingPaint = new Paint();

    private Paint thumbPaint = new Paint();

    /**
     * These starting radii hold only until the first draw, when updateSizes replaces all three
     * based on the width.
     */
    private float originRadius = 15;
    private float thumbInnerRadius = originRadius + 10; // 25
    private float thumbRadius = thumbInnerRadius + 7; // 32
    private float thumbX = 0;
    private float deltaX = 0;
    private float lastTouchX = 0;
    private float downX = 0;
    private float originX = 0;
    private int viewWidth;
    private int centerY;
    private boolean needsLayout = true;

    private float textY = 0;
    private boolean valueChanged = false;

    public void setOnValueChanged(OnValueChangeListener listener)
    {
        this.valueListener = listener;
    }

    /**
     * The value is neither clamped nor reported to the listener. The next draw moves the thumb to
     * match it.
     */
    public void setValue(float newValue)
    {
        value = newValue;
        valueChanged = true;
        postInvalidate();
    }

    /**
     * This resets the value to 0 and puts the thumb on the origin. The center matches value 0 only
     * when min equals minus max, for example -100 to 100. Before the first draw viewWidth is 0,
     * but the first draw places the thumb again.
     */
    public void setRange(float min, float max)
    {
        minValue = min;
        maxValue = max;
        value  = 0;
        if(min == 0) {
            thumbX =originX= thumbRadius;
        }else {
            thumbX = originX= viewWidth / 2;
        }
    }


    public FilterControlSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints(attrs, defStyle);
    }

    public FilterControlSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }



    private void initPaints(AttributeSet attrs, int defStyle)
    {

        // These usually read 0 during construction; onDraw reads them again on every frame.
        viewWidth = getWidth();
        centerY = getHeight() / 2;

        originPaint.setColor(accentColor);

        valuePaint.setColor(accentColor);
        valuePaint.setTextSize(40);
        valuePaint.setFakeBoldText(true);

        trackPaint.setColor(accentColor);
        trackPaint.setStrokeWidth(6);

        outlinePaint.setColor(accentColor);


        thumbRingPaint.setColor(Color.WHITE);
        thumbRingPaint.setStrokeWidth(2);

        thumbPaint.setColor(accentColor);
        thumbPaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        viewWidth = getWidth();
        centerY = getHeight() / 2;
        // This runs only on the first draw. The value-change block below runs after it, so a
        // setValue made before the first draw still takes effect.
        if (needsLayout)
        {
            updateSizes();
            needsLayout = false;
            if(minValue == 0) {
                thumbX =originX= thumbRadius;
            }else {
                thumbX = originX= viewWidth / 2;
            }
        }
        if(valueChanged){
            valueChanged = false;
            // With min -100, max 100 and width 1000, thumbRadius is 26.52. A value of 50 then
            // gives 150 × 946.96 / 200 + 26.52 ≈ 736.74. When max equals min the division has no
            // finite result.
            thumbX = (((value - minValue) * (viewWidth - 2 * thumbRadius)) / (maxValue - minValue)) + thumbRadius;
        }


        canvas.drawLine(thumbRadius, centerY, viewWidth - thumbRadius, centerY, trackPaint);


        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);

        canvas.drawCircle(thumbX, centerY, thumbInnerRadius, thumbRingPaint);



        canvas.drawCircle(originX, centerY, originRadius, originPaint);

        // The label is shifted left by an amount chosen by its size, so one, two and three digit
        // numbers stay roughly centered on the thumb.
        if(value > -10 && value < 10){
            canvas.drawText(String.valueOf((int)value), thumbX-10, textY, valuePaint);
        }else if(value >= 10 && value < 100){
            canvas.drawText(String.valueOf((int)value), thumbX - viewWidth/65, textY, valuePaint);
        }else if(value ==100){
            canvas.drawText(String.valueOf((int)value), thumbX - thumbRadius - 5, textY, valuePaint);
        }else{
            canvas.drawText(String.valueOf((int)value), thumbX - thumbRadius, textY, valuePaint);
        }
    }



    private void updateValueFromPosition()
    {
        // This is the inverse of the mapping in onDraw. The value is not rounded, so the label
        // shows it truncated.
        value = (((thumbX - thumbRadius) * (maxValue - minValue)) / (viewWidth - thumbRadius * 2)) + minValue;
        valueListener.onValueChanged(value);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                downX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                deltaX = event.getX() - lastTouchX;
                // Moves of 1 pixel or less leave lastTouchX where it was, so small moves add up
                // until together they exceed 1 pixel.
                if(Math.abs(deltaX) > 1) {
                    thumbX += deltaX;


                    if (thumbX <= thumbRadius) {
                        thumbX = thumbRadius;
                    }
                    if (thumbX > viewWidth - thumbRadius) {
                        thumbX = viewWidth - thumbRadius;
                    }
                    updateValueFromPosition();

                    lastTouchX = event.getX();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                LogDog.instance.info(String.valueOf(event.getX() - downX));
                // a tap (little movement) steps the value by one toward the tapped side
                if(Math.abs(event.getX() - downX) <= 15) {
                    // The side is judged against the view's midpoint and not against the thumb.
                    if (event.getX() > viewWidth / 2) {
                        value = value + 1;
                    } else {
                        value = value - 1;
                    }
                    value = Math.max(minValue, Math.min(maxValue, value));

                    // The value is kept in range and the listener is told about taps.
                    thumbX = (((value - minValue) * (viewWidth - thumbRadius * 2)) / (maxValue - minValue)) + thumbRadius;

                    if (thumbX <= thumbRadius) {
                        thumbX = thumbRadius;
                    }
                    if (thumbX > viewWidth - thumbRadius) {
                        thumbX = viewWidth - thumbRadius;
                    }
                    if (valueListener != null) {
                        valueListener.onValueChanged(value);
                    }
                }

                break;
            }
            default:
                break;
        }
        // Every event triggers a redraw. Returning true keeps the move and up events coming after
        // the down.
        postInvalidate();
        return true;
    }

    private void updateSizes()
    {
        // The width is divided as an int. A width of 1000 gives 12, then 20.4 and 26.52. A width
        // of 80 gives 1, 1.7 and 2.21, and the check below then raises the last to 2.7 so the ring
        // stays visible.
        originRadius = (viewWidth / 80);
        thumbInnerRadius = originRadius * 1.7f;
        thumbRadius = thumbInnerRadius * 1.3f;
        if(thumbRadius - thumbInnerRadius < 1){
            thumbRadius = thumbInnerRadius + 1;
        }
        trackPaint.setStrokeWidth(originRadius * 0.4f);
        valuePaint.setTextSize(originRadius * 2.7f);


        // The label baseline is placed two text sizes above the track's center line.
        textY = centerY - (int)((originRadius * 2.7f) * 2);
    }
}
