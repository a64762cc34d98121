/*
 * Draws a tilt-shift guide of two concentric circles and two long horizontal lines, and reports
 * its geometry to a TiltEventListener after every touch event. onTouchEvent sets touchMode and
 * updates the center, rotation, radius and lineGap fields, and onDraw only reads them, drawing
 * nothing while touchMode is 0. One finger drags the center. Once a second finger goes down the
 * view switches to rotateMode, where finger angle, finger distance and vertical finger span drive
 * rotation, radius and line gap. The first onDraw places the center at the middle of the view and
 * derives the padding from the width.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixberel.media17.CameraFilterViewController;

public class TiltEffectDrawingView extends View {

    /**
     * Inner circle radius in pixels; updateRadius keeps it at 100 or more and keeps 1.25 times it
     * within half the view width.
     */
    private float radius = 100;
    private float centerX;
    private float centerY;
    private float touchX;
    private float touchY;
    private Paint innerPaint;
    private float drawRadius = 0.3f;
    private float baseRadius;
    /**
     * Always set to 1.25 times radius, so the outer circle sits a quarter of the radius outside
     * the inner one.
     */
    private float outerRadius;
    private Paint outerPaint;
    private boolean firstDraw = true;
    /**
     * Five percent of the view width, set on the first draw; each blur line sits this far above or
     * below centerY before lineGap shifts it.
     */
    private float padding = 0;
    private float contentWidth = 0;
    private CameraFilterViewController.TiltEventListener tiltListener;
    // Set when a secondary pointer lifts; the next move re-anchors the drag point
    private boolean pendingTouchDown;
    // Set when the gesture ends; the next draw restores the circle colors
    private boolean pendingColorReset;
    private Paint topLinePaint;
    private Paint bottomLinePaint;
    /**
     * 0 means idle and nothing is drawn; dragMode means one finger is down; rotateMode is set once
     * a second finger goes down.
     */
    private int touchMode = 0;
    private final int dragMode = 1;

    public static class DrawType {
    }

    private int drawType = 1;

    private final int rotateMode = 2;

    //旋轉
    private float rotation = 0;
    /**
     * Absolute finger angle from the latest move; rotation, above, is the running sum of angle
     * changes that onDraw applies.
     */
    private float rotateAngle = 0;
    /**
     * Reset on each ACTION_POINTER_DOWN, so a new two-finger gesture starts with no angle change.
     */
    private float prevAngle = 0;

    //模糊線
    private float lineGap = 0;
    /**
     * Vertical distance between the first two pointers when the second one went down; lineGap is
     * the current span minus this.
     */
    private float startSpan = 0;
    private float currentSpan = 0;

    //兩指縮放;
    private float currentDistance = 0;
    /**
     * Updated after every resize step, so updateRadius adds only the change in finger distance
     * since the previous move.
     */
    private float prevDistance = 0;

    private float tiltValue = 0f;

    public TiltEffectDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TiltEffectDrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        initCirclePaints();
        initLinePaints();
    }

    private void initCirclePaints() {
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.STROKE);

        innerPaint.setStrokeWidth(10.0f);

        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStyle(Paint.Style.STROKE);

        outerPaint.setStrokeWidth(10.0f);

        baseRadius = radius;
        outerRadius = baseRadius * 1.25f;
    }

    private void initLinePaints() {
        topLinePaint = new Paint();
        topLinePaint.setAntiAlias(true);
        topLinePaint.setColor(Color.WHITE);
        topLinePaint.setStyle(Paint.Style.STROKE);
        topLinePaint.setStrokeWidth(10.0f);


        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setColor(Color.WHITE);
        bottomLinePaint.setStyle(Paint.Style.STROKE);
        bottomLinePaint.setStrokeWidth(10.0f);
    }

    /**
     * Grows or shrinks the radius by the change in finger distance, then clamps it. On a
     * 1000-pixel-wide view, spreading by 60 from radius 380 gives 440 and an outer radius of 550,
     * which exceeds width / 2 = 500, so outer becomes 500 and radius becomes 400. The cap is
     * applied before the 100-pixel floor, so on a very narrow view the floor wins.
     */
    private void updateRadius(MotionEvent event) {
        currentDistance = distanceBetween(event);

        radius = radius + (currentDistance - prevDistance);
        outerRadius = radius * 1.25f;

        if (outerRadius > this.getWidth() / 2) {
            outerRadius = this.getWidth() / 2;
            radius = outerRadius / 1.25f;
        }

        if (radius < 100) {
            radius = 100;
            outerRadius = radius * 1.25f;
        }

        prevDistance = currentDistance;
    }

    /**
     * Scales radius by 0.8 relative to half the width (integer division) and clamps the result to
     * 0.1..0.8. On a 1000-pixel view, radius 100 gives 100 * 0.8 / 500 = 0.16 and radius 400 gives
     * 0.64.
     */
    private float getDrawRadius() {
        float value = radius * 0.8f / (this.getWidth() / 2);

        if (value < 0.1f) {
            value = 0.1f;
        } else if (value > 0.8) {
            value = 0.8f;
        }

        return value;

    }

    /**
     * Euclidean distance between pointer 0 and pointer 1, so it may only be called while at least
     * two pointers are down.
     */
    private float distanceBetween(MotionEvent event) {
        float wx = event.getX(1) - event.getX(0);
        float wy = event.getY(1) - event.getY(0);

        return (float) Math.sqrt((wx * wx) + (wy * wy));
    }


    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, taken from Math.atan2, so
     * results lie between -180 and 180.
     */
    private float angleBetween(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);

        Math.toDegrees(radians);

        return (float) Math.toDegrees(radians);
    }

    private float getRotateAngle() {
        return rotateAngle;
    }

    /**
     * Adds the angle change since the previous step to rotation, then stores the current angle as
     * the next reference.
     */
    private void setRotateAngle(MotionEvent event) {
        rotateAngle = angleBetween(event);

        float delta_angle = angleBetween(event) - prevAngle;

        rotation += delta_angle;

        prevAngle = angleBetween(event);
    }

    /**
     * onTouchEvent calls this listener without a null check, so it must be set before the first
     * touch.
     */
    public void setTiltListener(CameraFilterViewController.TiltEventListener listener) {
        tiltListener = listener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The size is read only once, so later size changes do not move the center or change the
        // padding.
        if (firstDraw) {
            firstDraw = false;
            centerX = this.getWidth() / 2.0f;
            centerY = this.getHeight() / 2.0f;
            // For example, a 1080-pixel width gives padding 54 and contentWidth 972.
            padding = Math.round(this.getWidth() * 0.05);
            contentWidth = Math.round(this.getWidth() - padding * 2);
        }

        // save and restore keep the rotation to this draw pass, so it is applied fresh from the
        // accumulated angle each frame.
        canvas.save();

        try {

            switch (touchMode) {
                // There is no break here: rotateMode rotates the canvas about the center and then
                // falls through to the same drawing as dragMode.
                case rotateMode:
                    canvas.rotate(rotation, centerX, centerY);
                case dragMode:
                    //模糊圓圈
                    canvas.drawCircle(centerX, centerY, radius, innerPaint);
                    canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);

                    //模糊線

                    canvas.drawLine(-1 * getWidth(), centerY - padding + lineGap / 2, 2 * getWidth(), centerY - padding + lineGap / 2, topLinePaint);
                    // This line and the one above run from -width to 2 * width so they still cross
                    // the whole view after rotation. With padding 54 and lineGap 0 they sit at
                    // centerY - 54 and centerY + 54, and a lineGap of 40 moves them to centerY -
                    // 34 and centerY + 34.
                    canvas.drawLine(-1 * getWidth(), centerY + padding - lineGap / 2, 2 * getWidth(), centerY + padding - lineGap / 2, bottomLinePaint);

                    break;
            }
        } catch (Exception ex) {
        }

        // Runs after drawing, so the frame after ACTION_UP uses the transparent paints and draws
        // nothing while touchMode is 0. The next gesture then starts white, but only when drawType
        // is 1.
        if (pendingColorReset) {
            pendingColorReset = false;

            if (drawType == 1) {
                innerPaint.setColor(Color.WHITE);
                outerPaint.setColor(Color.WHITE);
            }
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Masking drops the pointer index, so pointer-down and pointer-up match whichever finger
        // caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = dragMode;
                touchX = event.getX();
                touchY = event.getY();
                break;
            // Hides the circles by making their paints transparent; pendingColorReset turns them
            // white again on the next draw.
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                pendingColorReset = true;
                innerPaint.setColor(Color.TRANSPARENT);
                outerPaint.setColor(Color.TRANSPARENT);
                break;
            // Dragging continues with the remaining finger. pendingTouchDown makes the next move
            // re-anchor instead of jumping the center by the distance between the fingers.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = dragMode;
                pendingTouchDown = true;
                break;
            // Records the starting distance, vertical span and angle, so later moves apply only
            // changes relative to this moment.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = rotateMode;
                prevDistance = distanceBetween(event);
                startSpan = Math.abs(event.getY(0) - event.getY(1));
                prevAngle = angleBetween(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == dragMode) {
                    // Moves under 10 pixels horizontally and under 50 vertically are ignored
                    // without updating touchX and touchY, so small motions add up until one
                    // threshold is crossed.
                    if (Math.abs(event.getX() - touchX) >= 10 || Math.abs(event.getY() - touchY) >= 50) {
                        if (pendingTouchDown) {
                            pendingTouchDown = false;
                            touchX = event.getX();
                            touchY = event.getY();
                        } else {
                            centerX += event.getX() - touchX;
                            centerY += event.getY() - touchY;

                            // Keeps the center at least 20 pixels inside each edge.
                            if (centerX > this.getWidth() - 20) {
                                centerX = this.getWidth() - 20;
                            } else if (centerX < 20) {
                                centerX = 20;
                            }

                            if (centerY > this.getHeight() - 20) {
                                centerY = this.getHeight() - 20;
                            } else if (centerY < 20) {
                                centerY = 20;
                            }

                            touchX = event.getX();
                            touchY = event.getY();
                        }
                    }
                } else if (touchMode == rotateMode) {
                    setRotateAngle(event);

                    if (drawType == 1) {
                        updateRadius(event);
                    }

                    // lineGap follows the change in vertical finger span since the second finger
                    // went down; it is not clamped and can be negative.
                    currentSpan = Math.abs(event.getY(0) - event.getY(1));
                    lineGap = currentSpan - startSpan;
                }
                break;
        }


        drawRadius = getDrawRadius();

        // Both coordinates are divided by the width and flipped, and the first one comes from
        // centerY. A center at (540, 960) on a 1080-wide view gives 1 - 960/1080 ≈ 0.11 first and
        // 1 - 540/1080 = 0.5 second.
        tiltListener.onTilt(drawType, 1.0f - centerY / getWidth(),
                1.0f - centerX / getWidth(), drawRadius, tiltValue);

        invalidate();

        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * Only drawType 1 lets a pinch resize the circles and restores the circle colors after a
     * gesture.
     */
    public void setDrawType(int type) {
        this.drawType = type;
    }
}
