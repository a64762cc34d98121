/*
 * Draws a square progress track around the view's edge that empties as progress rises. The stroke
 * starts at the top center and runs left and around counterclockwise, and its far end is pulled
 * back clockwise by the share of the perimeter that progress (0 to 100) has used up, so 100 leaves
 * nothing drawn. onDraw stores the canvas in a field and computes the stroke width, and the
 * outline, start tick, percent text and center border helpers then draw on that stored canvas.
 * locatePoint turns a distance along the perimeter into a side and a coordinate, and both the
 * determinate and indeterminate branches use it. Every setter changes state and then calls
 * invalidate to request a redraw.
 */
package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import ch.halcyon.squareprogressbar.utils.DensityUtils;
import ch.halcyon.squareprogressbar.utils.PercentStyle;

import java.text.DecimalFormat;

public class ReverseSquareProgressView extends View {
    private Paint progressPaint;
    private Paint outlinePaint;
    private Paint textPaint;

    /**
     * Stroke width of the track in dp; onDraw and locatePoint convert it into strokePx each time,
     * so a change needs only a redraw.
     */
    private float widthDp = 10;
    /**
     * Pixel stroke width, refreshed at the start of each onDraw before any helper reads it; every
     * track line sits half of it inside the view edge.
     */
    private float strokePx = 0;
    private boolean outline = false;
    private boolean startline = false;
    private boolean showProgress = false;
    private boolean centerline =false;
    private boolean cornerEnabled = false;
    private float cornerRadius = 10;
    private double progress;
    /**
     * Canvas of the draw in progress, set first thing in onDraw; the private draw helpers read it,
     * so they only work while onDraw runs, and it is null before the first draw.
     */
    private Canvas canvas;
    private PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, 150, true);
    private boolean clearOnHundred = false;
    private boolean indeterminate = false;
    /**
     * Position of the indeterminate dash as a percentage of the perimeter; onDraw adds one per
     * frame and wraps it to 0 after 100.
     */
    private int indeterminateStep = 1;
    /**
     * Extra length in px of the indeterminate dash; each dash spans gap plus strokePx.
     */
    private float gap = 20;

    /**
     * Side of the square that a perimeter point falls on, as returned by locatePoint.
     */
    public enum Place {TOP,RIGHT,BOTTOM,LEFT}

    public ReverseSquareProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public ReverseSquareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ReverseSquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Builds a stroked progress paint (dark green, width from widthDp), a 1px black paint shared
     * by the outline, start tick and center border, and a text paint whose color drawPercent later
     * takes from the style.
     */
    private void initPaints(Context context){
        progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(android.R.color.holo_green_dark));
        progressPaint.setStrokeWidth(DensityUtils.dpToPx(widthDp, getContext()));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint();
        outlinePaint.setColor(context.getResources().getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(android.R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        super.onDraw(canvas);
        strokePx = DensityUtils.dpToPx(widthDp, getContext());
        // Perimeter in px less one stroke width, which progress scales into; a 200x200 view with a
        // 20px stroke gives 780, so 50% is 390 px along the track.
        float border = canvas.getWidth() + canvas.getHeight() + canvas.getHeight() + canvas.getWidth() - strokePx;

        // Decorations are drawn before the early returns below, so they still show when the track
        // is cleared at 100 or progress is negative.
        if(isOutline()){
            drawOutline();
        }

        if(isStartline()){
            drawStartline();
        }

        if(isShowProgress()){
            drawPercent(percentStyle);
        }

        if(isCenterline()){
            drawBorder(strokePx);
        }

        // An exact 100 with clearOnHundred set, or any negative progress, leaves the track
        // undrawn.
        if(isClearOnHundred() && progress == 100){
            return;
        }

        if(progress < 0){
            return;
        }

        // Draws one dash ending at the point indeterminateStep percent along the perimeter, then
        // advances the step and calls invalidate, so the dash moves clockwise one percent per
        // frame and loops.
        if(isIndeterminate()){
            Path path = new Path();
            float step = border / 100 * Float.valueOf(String.valueOf(indeterminateStep));
            EdgePoint point = locatePoint(step, canvas);

            // On TOP and BOTTOM the offset is an x coordinate, on LEFT and RIGHT a y coordinate;
            // the line stays half a stroke inside the edge.
            if(point.side == Place.TOP){
                path.moveTo(point.offset - gap - strokePx, strokePx/2);
                path.lineTo(point.offset, strokePx/2);
                canvas.drawPath(path, progressPaint);
            }
            if(point.side == Place.RIGHT){
                path.moveTo(canvas.getWidth() - strokePx/2, point.offset - gap);
                path.lineTo(canvas.getWidth() - strokePx/2, strokePx + point.offset);
                canvas.drawPath(path, progressPaint);
            }

            if(point.side == Place.BOTTOM){
                path.moveTo(point.offset - gap - strokePx, canvas.getHeight() - strokePx/2);
                path.lineTo(point.offset, canvas.getHeight() - strokePx/2);
                canvas.drawPath(path, progressPaint);
            }

            if(point.side == Place.LEFT){
                path.moveTo(strokePx/2, point.offset - gap - strokePx);
                path.lineTo(strokePx/2 , point.offset);
                canvas.drawPath(path, progressPaint);
            }

            indeterminateStep++;
            if(indeterminateStep > 100){
                indeterminateStep = 0;
            }
            invalidate();
        }else{
            Path path = new Path();
            // Distance along the perimeter, measured clockwise from the top center, that progress
            // has used up.
            float step = border / 100 * Float.valueOf(String.valueOf(progress));
            EdgePoint point = locatePoint(step, canvas);

            Log.d("17_g", "location :" + point.offset +", place :" + String.valueOf(point.side));

            // Each determinate path starts at the top center and runs counterclockwise over the
            // part not yet used up, ending at the located point.
            if(point.side == Place.TOP){
                // At 0 the located point is the top center itself, so the whole loop is drawn back
                // to its start.
                if(progress == 0){
                    path.moveTo(canvas.getWidth()/2, strokePx/2);
                    path.lineTo(strokePx/2, strokePx/2);
                    path.lineTo(strokePx/2, canvas.getHeight()-strokePx/2);
                    path.lineTo(canvas.getWidth()-strokePx/2, canvas.getHeight()-strokePx/2);
                    path.lineTo(canvas.getWidth()-strokePx/2, strokePx/2);
                    path.lineTo(canvas.getWidth()/2, strokePx/2);
                }else{
                    // Past the center on the top edge and below 100, nearly the whole loop is
                    // drawn and stops at the located x on the top-right half. Otherwise the point
                    // lies in the final top-left stretch and only the piece from the center
                    // leftward to it remains; at exactly 100 that piece has zero length.
                    if(point.offset > (canvas.getWidth()/2) && progress < 100){
                        path.moveTo(canvas.getWidth()/2, strokePx/2);
                        path.lineTo(strokePx/2, strokePx/2);
                        path.lineTo(strokePx/2, canvas.getHeight()-strokePx/2);
                        path.lineTo(canvas.getWidth()-strokePx/2, canvas.getHeight()-strokePx/2);
                        path.lineTo(canvas.getWidth()-strokePx/2, strokePx/2);
                        path.lineTo(point.offset, strokePx/2);
                    }else{
                        path.moveTo(canvas.getWidth()/2, strokePx/2);
                        path.lineTo(point.offset, strokePx/2);
                    }
                }
                canvas.drawPath(path, progressPaint);
            }
            if(point.side == Place.RIGHT){
                path.moveTo(canvas.getWidth()/2, strokePx/2);
                path.lineTo(strokePx/2, strokePx/2);
                path.lineTo(strokePx/2, canvas.getHeight()-strokePx/2);
                path.lineTo(canvas.getWidth()-strokePx/2, canvas.getHeight()-strokePx/2);
                path.lineTo(canvas.getWidth()-strokePx/2, point.offset);
                canvas.drawPath(path, progressPaint);
            }

            // With a 200x200 view, a 20px stroke and 50%, 390 px falls on BOTTOM at x 110, so the
            // track covers the top-left half, the left side and the bottom from the left corner to
            // x 110.
            if(point.side == Place.BOTTOM){
                path.moveTo(canvas.getWidth()/2, strokePx/2);
                path.lineTo(strokePx/2, strokePx/2);
                path.lineTo(strokePx/2, canvas.getHeight()-strokePx/2);
                path.lineTo(point.offset, canvas.getHeight()-strokePx/2);
                canvas.drawPath(path, progressPaint);
            }

            // On LEFT the end y shrinks as progress grows, so only the upper part of the left side
            // stays drawn.
            if(point.side == Place.LEFT){
                path.moveTo(canvas.getWidth()/2, strokePx/2);
                path.lineTo(strokePx/2, strokePx/2);
                path.lineTo(strokePx/2, point.offset);
                canvas.drawPath(path, progressPaint);
            }
        }
    }

    /**
     * Draws a short vertical tick at the top center, one stroke deep, where the track starts and
     * ends.
     */
    private void drawStartline(){
        Path path = new Path();
        path.moveTo(canvas.getWidth()/2, 0);
        path.lineTo(canvas.getWidth()/2, strokePx);
        canvas.drawPath(path, outlinePaint);
    }

    /**
     * Traces the full view bounds with the 1px outline paint.
     */
    private void drawOutline(){
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(canvas.getWidth(), 0);
        path.lineTo(canvas.getWidth(), canvas.getHeight());
        path.lineTo(0, canvas.getHeight());
        path.lineTo(0, 0);
        canvas.drawPath(path, outlinePaint);
    }

    public double getProgress(){
        return progress;
    }

    /**
     * Expected in 0 to 100; negative values draw no track, and exactly 100 can clear it when
     * clearOnHundred is set.
     */
    public void setProgress(double progress){
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color){
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Updates the paint at once; strokePx catches up on the next draw.
     */
    public void setWidthInDp(int widthInDp){
        this.widthDp = widthInDp;
        progressPaint.setStrokeWidth(DensityUtils.dpToPx(widthDp, getContext()));
        invalidate();
    }

    public boolean isOutline() {
        return outline;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
        invalidate();
    }

    public boolean isStartline() {
        return startline;
    }

    public void setStartline(boolean startline) {
        this.startline = startline;
        invalidate();
    }

    private void drawPercent(PercentStyle percentStyle){
        textPaint.setTextAlign(percentStyle.getAlign());
        // A size of 0 means automatic sizing from the height in integer tenths; a height of 250
        // gives 25 times 4, which is 100.
        if(percentStyle.getTextSize() == 0){
            textPaint.setTextSize(canvas.getHeight() / 10 * 4);
        }else{
            textPaint.setTextSize(percentStyle.getTextSize());
        }

        // The ### pattern prints no decimals, so 42.0 becomes 42.
        String value = new DecimalFormat("###").format(getProgress());

        // The percent-sign switch comes from the argument, but the suffix and color come from the
        // field; onDraw passes the field, so they match.
        if(percentStyle.isPercentSign()){
            value += this.percentStyle.getCustomText();
        }

        textPaint.setColor(this.percentStyle.getTextColor());
        // The baseline is half the height minus the mean of ascent and descent, which centers the
        // glyphs vertically.
        canvas.drawText( value,
                canvas.getWidth()/2,
                (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)),
                textPaint);
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setPercentStyle(PercentStyle percentStyle) {
        this.percentStyle = percentStyle;
        invalidate();
    }

    public PercentStyle getPercentStyle() {
        return percentStyle;
    }

    public void setClearOnHundred(boolean clearOnHundred) {
        this.clearOnHundred = clearOnHundred;
        invalidate();
    }

    public boolean isClearOnHundred() {
        return clearOnHundred;
    }

    /**
     * Draws the centre line of the track as a rectangle inset from each edge by half of offset,
     * the stroke width.
     */
    private void drawBorder(float offset) {
        float borderWidth = offset / 2;
        Path path = new Path();

        path.moveTo(borderWidth, borderWidth);
        path.lineTo(canvas.getWidth() - borderWidth, borderWidth);
        path.lineTo(canvas.getWidth() - borderWidth, canvas.getHeight() - borderWidth);
        path.lineTo(borderWidth, canvas.getHeight() - borderWidth);
        path.lineTo(borderWidth, borderWidth);

        canvas.drawPath(path, outlinePaint);
    }

    public boolean isCenterline() {
        return centerline;
    }

    public void setCenterline(boolean centerline) {
        this.centerline = centerline;
        invalidate();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    /**
     * Result of locatePoint; offset is an x on TOP or BOTTOM and a y on LEFT or RIGHT.
     */
    private class EdgePoint{
        private Place side;
        private float offset;
    }

    /**
     * Walks a distance clockwise from the top center, taking off half the width, then the height,
     * the width and the height again, until the remainder fits an edge. With width 200, a location
     * of 250 lands 150 px down the right side and comes back as y = strokePx + 150.
     */
    public EdgePoint locatePoint(float location, Canvas canvas){
        EdgePoint p = new EdgePoint();
        // Recomputed because the RIGHT and final TOP results are shifted by the stroke width.
        strokePx = DensityUtils.dpToPx(widthDp, getContext());
        Place side;

        float topEdge = canvas.getWidth() / 2;
        if(location > topEdge){
            float rightEdge = location - (topEdge);
            if(rightEdge > canvas.getHeight() ){
                float bottomEdge = rightEdge - canvas.getHeight();
                if(bottomEdge > canvas.getWidth()){
                    float leftEdge = bottomEdge - canvas.getWidth();
                    if(leftEdge > canvas.getHeight()){
                        float finalEdge = leftEdge - canvas.getHeight();
                        // A remainder equal to half the width is the exact end of the loop and
                        // maps to the top center.
                        if(finalEdge == topEdge){
                            side = Place.TOP;
                            location = topEdge;
                        }else{
                            side = Place.TOP;
                            location = finalEdge + strokePx;
                        }
                    }else{
                        side = Place.LEFT;
                        location = canvas.getHeight() - leftEdge;

                    }
                }else{
                    side = Place.BOTTOM;
                    // The bottom and left edges are walked against their coordinate direction, so
                    // the offset counts down from the far edge.
                    location = canvas.getWidth()-bottomEdge;

                }
            }else{
                side = Place.RIGHT;
                location = strokePx + rightEdge;
            }
        }else{
            side = Place.TOP;
            location = topEdge + location;
        }

        p.offset = location;
        p.side = side;
        return p;
    }

    /**
     * A CornerPathEffect rounds the joins of the progress path with the given radius, and
     * disabling it removes the effect; only the progress paint changes.
     */
    public void setRoundedCorners(boolean enable, float radius){
        this.cornerEnabled = enable;
        this.cornerRadius = radius;

        if(enable){
            progressPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        }else{
            progressPaint.setPathEffect(null);
        }

        invalidate();
    }
}
