/*
 * Draws a full or partial arc slider with a draggable thumb and turns touches around its centre
 * into an integer progress value. initAttributes reads resource defaults and styled attributes
 * once. onMeasure fits a square arc rectangle to the view and places the thumb, and onDraw paints
 * the background arc, the filled arc and the thumb. Touch moves pass through getTouchAngle and
 * angleToProgress into setProgressInternal, which setProgress also uses. That method keeps the
 * last two values to spot a jump across the seam where the arc ends and starts, and pins the value
 * at max or min until the finger moves back.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixberel.media17.AttrIds;
import com.ixberel.media17.R;

public class SeekArc extends View {
    private static final String tag = SeekArc.class.getSimpleName();
    /**
     * Sentinel returned by angleToProgress for angles that map outside min..max;
     * setProgressInternal drops it, so -1 is never stored as progress.
     */
    private static int invalidValue = -1;

    public interface OnSeekArcChangeListener {

        /**
         * Notification that the progress level has changed.
         *
         * Clients can use the fromUser parameter to distinguish user-initiated changes from those that occurred programmatically.
         *
         * @param seekArc
         *            The SeekArc whose progress has changed
         * @param progress
         *            The current progress level. This will be in the range min..max where min and max were set by
         *            {@link SeekArc#setMin(int)} and {@link SeekArc#setMax(int)} respectively. (The default values for min is 0 and max is 100.)
         * @param fromUser
         *            True if the progress change was initiated by the user.
         */
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekArc
         *            The SeekArc in which the touch gesture began
         */
        void onStartTrackingTouch(SeekArc seekArc);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekArc
         *            The SeekArc in which the touch gesture began
         */
        void onStopTrackingTouch(SeekArc seekArc);
    }

    // Internal variables
    private int arcRotation;
    /**
     * Degrees clockwise from 12 o'clock where the arc begins; initAttributes resets values above
     * 360 or below 0 to 0.
     */
    private int startAngle;
    /**
     * Arc length in degrees, clamped to 0..360 at init; it is both the drawn length and the
     * divisor in getValuePerDegree.
     */
    private int sweepAngle = 360;
    /**
     * Canvas.drawArc counts 0 degrees at 3 o'clock, so -90 moves the arc start to 12 o'clock.
     */
    private final int angleOffset = -90;
    /**
     * Last angle from getTouchAngle, read only by the progress log line.
     */
    private double touchAngle = 0;

    private int min = 0;
    private int max = 100;
    private int progress = 0;
    private int progressWidth = 4;
    private int arcWidth = 2;

    private boolean clockwise = true;
    private boolean enabled = true;

    /**
     * Distance from the centre below which touches are ignored; setTouchInSide derives it from the
     * current radius.
     */
    private float touchThreshold;

    private boolean touchInside = true;
    private boolean roundedEdges = false;
    // background arc
    private Paint arcPaint;
    // progress arc
    private Paint progressPaint;
    private int centerX;
    private int centerY;
    private int radius = 0;
    // filled area
    private float progressSweep = 0;
    // bounds of the arc
    private RectF arcRect = new RectF();

    private Drawable thumb;
    /**
     * Thumb offsets from the view centre; onDraw subtracts them from centerX and centerY.
     */
    private int thumbX;
    private int thumbY;
    private OnSeekArcChangeListener listener;
    /**
     * Granularity of values reported to the listener; it must not be 0 because setProgressInternal
     * takes progress % step.
     */
    private int step = 10;
    /**
     * Counts every setProgressInternal call, dropped ones included, and is never reset; only
     * whether it equals 1 or exceeds it matters.
     */
    private int changeCount = 0;
    /**
     * The last two accepted values; previousProgress stays -1 until the second counted call, which
     * also gates the first-value check.
     */
    private float previousProgress = -1;
    private float currentProgress = 0;

    /**
     * Latches set when a user move jumps across the seam; while either is set, setProgressInternal
     * leaves the arc where it was pinned.
     */
    private boolean reachedMax = false;
    private boolean reachedMin = false;

    public SeekArc(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, R.attr.seekArcStyle);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Builds the thumb and both paints from resource defaults, then lets styled attributes
     * override them; the numeric indexes select entries of AttrIds.StyleableIds.SeekArc. Only the
     * default progress width is scaled by density, so 4 at density 2 becomes 8 pixels, while
     * arcWidth stays 2 pixels unless an attribute supplies a dimension.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        Log.d(tag, "Initialising SeekArc");
        final Resources res = getResources();
        float density = context.getResources().getDisplayMetrics().density;

        // Defaults
        int arcColor = res.getColor(R.color.color_casino);
        int progressColor = res.getColor(R.color.color_casino);
        thumb = res.getDrawable(R.drawable.ic_board_casino_b_c);
        progressWidth = (int) (progressWidth * density);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableIds.SeekArc, defStyle, 0);

            Drawable thumb = a.getDrawable(1);
            if (thumb != null) {
                this.thumb = thumb;
            }

            min = a.getInteger(4, min);
            max = a.getInteger(3, max);
            progress = a.getInteger(7, progress);
            progressWidth = (int) a.getDimension(5, progressWidth);
            arcWidth = (int) a.getDimension(6, arcWidth);
            startAngle = a.getInt(9, startAngle);
            sweepAngle = a.getInt(10, sweepAngle);
            arcRotation = a.getInt(8, arcRotation);
            roundedEdges = a.getBoolean(13, roundedEdges);
            touchInside = a.getBoolean(14, touchInside);
            clockwise = a.getBoolean(15, clockwise);
            enabled = a.getBoolean(0, enabled);

            arcColor = a.getColor(11, arcColor);
            progressColor = a.getColor(12, progressColor);
            step = a.getInteger(16, step);

            a.recycle();
        }

        // Bounds centred on the origin let onDraw place the thumb's centre with a single canvas
        // translate.
        int thumbHalfheight = this.thumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = this.thumb.getIntrinsicWidth() / 2;
        this.thumb.setBounds(-thumbHalfWidth, -thumbHalfheight, thumbHalfWidth, thumbHalfheight);

        sweepAngle = sweepAngle > 360 ? 360 : sweepAngle;
        sweepAngle = sweepAngle < 0 ? 0 : sweepAngle;

        // The filled sweep is progress as a fraction of max: progress 25, max 100 and sweep 360
        // give 90 degrees.
        progressSweep = (float) progress / max * sweepAngle;

        progress = (progress > max) ? max : progress;
        progress = (progress < min) ? min : progress;

        // A start angle above 360 falls back to 0 rather than being capped at 360.
        startAngle = startAngle > 360 ? 0 : startAngle;
        startAngle = startAngle < 0 ? 0 : startAngle;

        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);

        if (roundedEdges) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Draw the arcs
        final int arcStart = startAngle + angleOffset + arcRotation;
        final int arcSweep = sweepAngle;
        // Mirroring around the arc centre turns the clockwise drawing counter-clockwise;
        // getTouchAngle negates dx to match, and the thumb translate below also happens inside the
        // mirror.
        if (!clockwise) {
            canvas.scale(-1, 1, arcRect.centerX(), arcRect.centerY());
        }
        canvas.drawArc(arcRect, arcStart, arcSweep, false, arcPaint);
        canvas.drawArc(arcRect, arcStart, progressSweep, false, progressPaint);

        if (enabled) {
            // Draw the thumb nail
            canvas.translate(centerX - thumbX, centerY - thumbY);
            thumb.draw(canvas);
        }
    }

    /**
     * Fits the largest centred square the smaller side allows, less the left padding: 400 by 300
     * with padding 20 gives diameter 280, radius 140, left 60 and top 10.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int min = Math.min(width, height);
        float top = 0;
        float left = 0;
        int arcDiameter = 0;

        centerX = (int) (width * 0.5f);
        centerY = (int) (height * 0.5f);
        arcDiameter = min - getPaddingLeft();
        radius = arcDiameter / 2;
        top = height / 2 - arcDiameter / 2;
        left = width / 2 - arcDiameter / 2;
        arcRect.set(left, top, left + arcDiameter, top + arcDiameter);

        // Same formula as updateThumbPosition, needed here because radius has only just been
        // computed.
        int angle = (int) progressSweep + startAngle + arcRotation + 90;
        thumbX = (int) (radius * Math.cos(Math.toRadians(angle)));
        thumbY = (int) (radius * Math.sin(Math.toRadians(angle)));

        // Must follow the radius update because the touch threshold is derived from it.
        setTouchInSide(touchInside);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * When disabled, returning false leaves the events to other views. Otherwise every action is
     * consumed, and the parent is told not to intercept until the finger lifts or the gesture is
     * cancelled, so a scrolling container does not take over the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) { return false; }

        this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onStartTrackingTouch();
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like up, so a cancelled gesture still reports stop and clears the
            // pressed state.
            case MotionEvent.ACTION_UP:
                onStopTrackingTouch();
                setPressed(false);
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Pushes the view's drawable state, such as pressed from updateOnTouch, into a stateful
        // thumb before the redraw.
        if ((thumb != null) && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
        invalidate();
    }

    private void onStartTrackingTouch() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    /**
     * Acts only when the touch is at least touchThreshold from the centre; touches in that dead
     * zone leave progress and pressed state unchanged.
     */
    private void updateOnTouch(MotionEvent event) {
        if (!isInsideTouchArea(event.getX(), event.getY())) {
            setPressed(true);
            touchAngle = getTouchAngle(event.getX(), event.getY());
            int progress = angleToProgress(touchAngle);
            updateProgress(progress, true);
        }
    }

    private boolean isInsideTouchArea(float x, float y) {
        final float dx = x - centerX;
        final float dy = y - centerY;
        final float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
        return distance < touchThreshold;
    }

    /**
     * @return Touch angle in degrees, measured from the start angle
     */
    private double getTouchAngle(float x, float y) {
        // atan2 with screen y pointing down gives degrees clockwise from 3 o'clock, and adding 90
        // moves zero to 12 o'clock. A touch right of centre with no rotation or start angle gives
        // 90, which angleToProgress turns into 25 for min 0, max 100 and sweep 360.
        final float dx = x - centerX;
        final float dy = y - centerY;
        final float newX = !clockwise ? -dx : dx;
        final double angle = Math.toDegrees(Math.atan2(dy, newX) + (Math.PI / 2) - Math.toRadians(arcRotation));
        // Negative angles wrap once by 360 before the start angle is removed, so a touch before
        // the start stays negative: start 30 and a touch at 10 degrees give -20.
        return ((angle < 0) ? angle + 360 : angle) - startAngle;
    }

    private int angleToProgress(double angle) {
        // Adds the rounded, scaled angle to min: -20 degrees at 100/360 per degree gives -6, below
        // min, so -1 is returned; values past max likewise become -1.
        int progress = min + (int) Math.round(getValuePerDegree() * angle);
        if (progress < min) {
            progress = invalidValue;
        }
        if (progress > max) {
            progress = invalidValue;
        }
        return progress;
    }

    private float getValuePerDegree() {
        return (float) (max - min) / sweepAngle;
    }

    private void updateProgress(int newProgress, boolean fromUser) {
        setProgressInternal(newProgress, fromUser);
    }

    /**
     * The +90 together with the subtraction in onDraw puts 0 degrees at 12 o'clock; a sweep of 90
     * gives thumbX -radius, which places the thumb at 3 o'clock.
     */
    private void updateThumbPosition() {
        int angle = (int) (startAngle + progressSweep + arcRotation + 90);
        thumbX = (int) (radius * Math.cos(Math.toRadians(angle)));
        thumbY = (int) (radius * Math.sin(Math.toRadians(angle)));
    }

    /**
     * Applies a value from touch or setProgress. The seam bands depend on max: max 100 and min 0
     * give maxExtreme 95 and minExtreme 5. Each accepted call after the first shifts
     * currentProgress into previousProgress, so the last two values can reveal a jump across the
     * seam.
     */
    private void setProgressInternal(int progress, boolean fromUser) {
        final int maxExtreme = (int) (max * 0.95);
        final int minExtreme = (int) (max * 0.05) + min;
        System.out.printf("(%d, %d) / (%d, %d)\n", max, min, maxExtreme, minExtreme);
        changeCount++;
        // Drops the sentinel, and any value above maxExtreme while previousProgress is still -1,
        // so tracking cannot begin in the upper band; changeCount has already been incremented.
        if ((progress == invalidValue) || ((progress > maxExtreme) && (previousProgress == invalidValue))) { return; }
        if (previousProgress != currentProgress) {
            System.out.printf("Progress (%d)(%f) %.0f -> %.0f (%s, %s)\n", progress, touchAngle, previousProgress, currentProgress,
                    reachedMax ? "Max" : "", reachedMin ? "Min" : "");
        }
        // The first counted call only records a current value, and previousProgress keeps -1.
        if (changeCount == 1) {
            currentProgress = progress;
        } else {
            previousProgress = currentProgress;
            currentProgress = progress;
        }
        System.out.printf("New value (%.0f, %.0f)\n", previousProgress, currentProgress);
        // Seam checks run only for user moves that have a previous value and no active latch.
        if (fromUser && changeCount > 1 && !reachedMin && !reachedMax) {
            // Going from 97 to 3 means the finger passed the end of the arc, so progress is pinned
            // at max with a full sweep; with a listener set, the method returns after notifying
            // it.
            if ((previousProgress >= maxExtreme) && (currentProgress <= minExtreme) && (previousProgress > currentProgress)) {
                reachedMax = true;
                progress = max;
                this.progress = progress;
                progressSweep = sweepAngle;
                updateThumbPosition();
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, progress, fromUser);
                    return;
                }
            } else if ((currentProgress >= maxExtreme) && (previousProgress <= minExtreme) && (currentProgress > previousProgress)) {
                reachedMin = true;
                progress = min;
                if (listener != null) {
                    listener.onProgressChanged(this, progress, fromUser);
                    return;
                }
            }
        }
        // Latches release when the finger comes back: reachedMax clears on a downward move that
        // stays in the upper band, for example 97 then 96.
        if ((currentProgress < previousProgress) && reachedMax && (currentProgress >= maxExtreme)) {
            reachedMax = false;
        }
        // reachedMin clears on an upward move that starts in the lower band, for example 3 then 4.
        if (reachedMin && (previousProgress < currentProgress) && (previousProgress <= minExtreme)) {
            reachedMin = false;
        }
        // While latched, values are ignored so the arc stays at its pinned end.
        if (reachedMax || reachedMin) { return; }
        progress = progress > max ? max : progress;
        progress = progress < min ? min : progress;
        this.progress = progress;
        if (listener != null) {
            // Only the reported value is rounded down to a step multiple: 47 with step 10 is
            // reported as 40, while progress and the arc use 47.
            progress = progress - (progress % step);
            listener.onProgressChanged(this, progress, fromUser);
        }
        // 47 of max 100 on a 360-degree arc gives a sweep of 169.2 degrees.
        progressSweep = (float) progress / max * sweepAngle;
        updateThumbPosition();
        invalidate();
    }

    /**
     * Sets a listener to receive notifications of changes to the SeekArc's progress level. Also provides notifications of when the user starts and
     * stops a touch gesture within the SeekArc.
     *
     * @param l
     *            The seek bar notification listener
     *
     * @see SeekArc.OnSeekArcChangeListener
     */
    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        listener = l;
    }

    public void setProgress(int progress) {
        // Programmatic values skip the seam checks and are reported with fromUser false.
        // Out-of-range values are clamped and -1 is ignored.
        setProgressInternal(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    /**
     * Updates the stroke straight away; it shows on the next redraw.
     */
    public void setProgressWidth(int mProgressWidth) {
        this.progressWidth = mProgressWidth;
        progressPaint.setStrokeWidth(mProgressWidth);
    }

    public int getArcWidth() {
        return arcWidth;
    }

    public void setArcWidth(int mArcWidth) {
        this.arcWidth = mArcWidth;
        arcPaint.setStrokeWidth(mArcWidth);
    }

    public int getArcRotation() {
        return arcRotation;
    }

    /**
     * Only the thumb offset is recomputed; the arc picks up the new rotation in the next onDraw.
     */
    public void setArcRotation(int mArcRotation) {
        this.arcRotation = mArcRotation;
        updateThumbPosition();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int mStartAngle) {
        this.startAngle = mStartAngle;
        updateThumbPosition();
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    /**
     * progressSweep keeps its current degrees until the next progress update recomputes it from
     * the new sweep.
     */
    public void setSweepAngle(int mSweepAngle) {
        this.sweepAngle = mSweepAngle;
        updateThumbPosition();
    }

    /**
     * Turning rounded edges off sets both caps to SQUARE.
     */
    public void setRoundedEdges(boolean isEnabled) {
        roundedEdges = isEnabled;
        if (roundedEdges) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            arcPaint.setStrokeCap(Paint.Cap.SQUARE);
            progressPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    /**
     * True leaves a dead zone of a quarter radius around the centre. False ignores touches closer
     * than the radius minus half the thumb's smaller side, so radius 140 with a 40 by 48 thumb
     * gives 120. onMeasure calls this again because the threshold depends on radius.
     */
    public void setTouchInSide(boolean isEnabled) {
        int thumbHalfheight = thumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
        touchInside = isEnabled;
        if (touchInside) {
            touchThreshold = radius / 4f;
        } else {
            // Leave the thumb's half size out of the radius
            touchThreshold = radius - Math.min(thumbHalfWidth, thumbHalfheight);
        }
    }

    /**
     * Read by onDraw for the mirror and by getTouchAngle for the angle mapping.
     */
    public void setClockwise(boolean isClockwise) {
        clockwise = isClockwise;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only the local flag changes: while it is false, onDraw hides the thumb and onTouchEvent
     * returns false.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public int getArcColor() {
        return arcPaint.getColor();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Used by later touch mapping, seam bands and sweep calculations; the current progress is not
     * reclamped.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    /**
     * min offsets angleToProgress and the lower seam band.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    /**
     * Must not be 0, since the reported value is computed with progress % step.
     */
    public void setStep(int step) {
        this.step = step;
    }
}
