/*
 * Implements a touch-driven drawing surface over an off-screen bitmap. In each gesture mode,
 * onTouchEvent sets the shared start and touch coordinates, and onDraw overlays a live preview
 * with mainPaint while drawing is true. On ACTION_UP the finished shape is drawn into the bitmap
 * with shapePaint and, for most modes, recorded in shapes. Undo, redo and clean edit the shapes
 * list and the undoneShapes stack; reDraw then rebuilds the bitmap from the optional photo
 * background plus the shapes since the last clean marker. onSizeChanged must run before onDraw or
 * most handlers, since it creates the bitmap and its canvas.
 */
package com.garvaren.libstreaming.painter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorInt;

import com.garvaren.libstreaming.ui.BaseFilterView;

import graphics.shape.PaintedShape;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PainterView extends BaseFilterView implements IPainterController {

    /**
     * Off-screen bitmap holding every committed stroke; bitmapCanvas draws into it, and onDraw
     * blits it before any preview. onSizeChanged creates or rescales both.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    /**
     * mainPaint draws previews in onDraw and carries CLEAR when wiping; shapePaint draws committed
     * shapes and is copied into each recorded shape; textPaint draws committed text.
     */
    private Paint mainPaint;
    private Paint shapePaint;
    private Paint textPaint;

    /**
     * Latest touch position, scaled from screen to view coordinates by onTouchEvent before any
     * handler reads it.
     */
    private float touchX, touchY;
    /**
     * startX/startY anchor the current gesture, and the freehand preview moves them forward;
     * savedX/savedY hold the triangle's second vertex between its two drags.
     */
    private float startX, startY, savedX, savedY;

    /**
     * Drawing history replayed by reDraw; a shape whose isSelected() is true is a clean marker,
     * not something to draw.
     */
    private final ArrayList<PaintedShape> shapes = new ArrayList<>();
    /**
     * Redo stack fed by undo; clean and every ACTION_UP empty it, so a new gesture discards redo
     * history.
     */
    private final ArrayList<PaintedShape> undoneShapes = new ArrayList<>();

    /**
     * Path built by the freehand and arrow modes; after storing it in shapes, the handler replaces
     * it with a new Path so the stored shape keeps its own instance.
     */
    private Path currentPath;

    /**
     * Counts the DOWN and UP events of a triangle gesture: 1 after the first press, 2 after its
     * release, 3 after the second press, then back to 0 after the second release.
     */
    private int tapCount;

    private int viewWidth;
    private int viewHeight;

    /**
     * Screen size that raw touch coordinates arrive in, used to scale them to the view size; 0,
     * the default, turns scaling off.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * True from ACTION_DOWN to ACTION_UP; onDraw shows a preview only while it is set, and
     * drawRectangle records a shape only while it is clear.
     */
    private boolean drawing = false;

    @ColorInt
    private int drawColor;
    /**
     * Shared by both paints and by the paints rebuilt in resetShapePaint and useEraserPaint; it
     * also scales the shadow radius.
     */
    private float strokeWidth = 7;

    private int drawType = PainterConstants.SMOOTH_LINE;
    private String drawText = null;
    /**
     * Photo file that reDraw draws as the background; null means a transparent background.
     */
    private String photoPath = null;

    public PainterView(Context context) {
        super(context);
        initPaints();
    }

    public PainterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PainterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Builds the three paints with their defaults and is called from every constructor;
     * setDrawType later replaces shapePaint through resetShapePaint or useEraserPaint.
     */
    private void initPaints() {

        // Forces software rendering for this view before anything is drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        currentPath = new Path();
        // paints
        mainPaint = new Paint(Paint.DITHER_FLAG);
        mainPaint.setAntiAlias(true);
        mainPaint.setDither(true);
        //  By default:
        mainPaint.setColor(Color.BLUE);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setTextSize(30);

        shapePaint = new Paint(Paint.DITHER_FLAG);
        shapePaint.setAntiAlias(true);
        shapePaint.setDither(true);
        //  By default:
        shapePaint.setColor(Color.MAGENTA);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeJoin(Paint.Join.ROUND);
        shapePaint.setStrokeCap(Paint.Cap.ROUND);
        shapePaint.setStrokeWidth(strokeWidth);
        shapePaint.setTextSize(30);

        //  Below is for drawing text
        textPaint = new Paint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        textPaint.setColor(getContext().getResources().getColor(android.R.color.holo_green_light));

        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(32);
    }

    /**
     * Draws an arrowhead at (toX, toY) onto the bitmap. Two wings, 45 across and 80 long, are
     * first laid out pointing down (+Y), then the path is rotated about the tip by 180 minus the
     * line angle. For a line from (0, 0) to (0, 100) the angle is 0, so the rotation is 180
     * degrees and the wings end at y = 20, pointing back toward the start.
     */
    private void drawArrow(float fromX, float fromY, float toX, float toY, Paint paint) {

        double angle = 180 - calculateAngle(fromX, fromY, toX, toY);
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle, toX, toY);

        Path arrowheadPath = new Path();
        arrowheadPath.moveTo(toX, toY);
        arrowheadPath.lineTo(toX - 45f, toY + 80f);

        arrowheadPath.moveTo(toX, toY);
        arrowheadPath.lineTo(toX + 45f, toY + 80f);

        arrowheadPath.transform(matrix);
        bitmapCanvas.drawPath(arrowheadPath, paint);
    }

    /**
     * Preview circle centred on the press point, with radius equal to the drag distance, matching
     * what handleCircleTouch commits.
     */
    private void drawCirclePreview(Canvas canvas) {
        canvas.drawCircle(startX, startY, distance(startX, startY, touchX, touchY), mainPaint);
    }


    /**
     * Draws the box spanned by the press point and the current point, ordering the coordinates so
     * any drag direction gives a valid rect. top holds the larger y and bottom the smaller, so
     * drawRect receives them in ascending order: start (100, 200) with touch (50, 80) draws (50,
     * 80, 100, 200). Used for both previews and the committed shape.
     */
    private void drawRectangle(Canvas canvas, Paint paint) {

        float left, right, top, bottom;
        right = Math.max(startX, touchX);
        left = Math.min(startX, touchX);
        top = Math.max(startY, touchY);
        bottom = Math.min(startY, touchY);

        canvas.drawRect(left,bottom, right,top, paint);

        // Prevent non-stop adding shapes while dragging or preview.
        if (!drawing) {
            // Stored as x = left, y = smaller y, width = right and height = larger y, so reDraw
            // passes the four values straight to drawRect; square mode is also stored with the
            // RECTANGLE layer.
            shapes.add(new PaintedShape(
                    new Paint(paint),
                    PainterConstants.RECTANGLE,
                    left,
                    bottom,
                    right,
                    top,
                    0,
                    null)
            );
        }
    }

    /**
     * Appends a marker shape flagged selected rather than emptying shapes, so undo can remove the
     * marker and bring the earlier drawing back; reDraw skips everything before the last marker.
     */
    @Override
    public void clean() {
        PaintedShape paintedShape = new PaintedShape();
        paintedShape.setSelected(true);
        shapes.add(paintedShape);
        undoneShapes.clear();
        reDraw();
    }

    @Override
    public void destroy() {

    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    /**
     * Euclidean distance between the two points, used as the circle radius.
     */
    protected float distance(float fromX, float fromY, float toX, float toY) {
        return (float) Math.sqrt(Math.pow(fromX - toX, 2) + Math.pow(fromY - toY, 2));
    }

    /**
     * Compute the angle, in degrees, of the line from (fromX, fromY) to (toX, toY)
     *
     * @param fromX origin arrow x
     * @param fromY origin arrow y
     * @param toX   target arrow x
     * @param toY   target arrow y
     * @return angle of the arrow direction
     */
    public double calculateAngle(double fromX, double fromY, double toX, double toY) {
        // atan2 takes dx first, so the angle is measured from the +Y axis toward +X: a line
        // straight down gives 0 and a line to the right gives 90.
        double angle = Math.toDegrees(Math.atan2(toX - fromX, toY - fromY));
        // Shifts negative results up by 360 so the result lies in [0, 360): for -90 this adds
        // ceil(0.25) × 360 = 360, giving 270, while 90 is left unchanged.
        angle += Math.ceil(-angle / 360) * 360;
        return angle;
    }

    @Override
    public int getPathSize() {
        return shapes != null ? shapes.size() : 0;
    }

    @Override
    public int getUndoPathSize() {
        return shapes != null ? undoneShapes.size() : 0;
    }

    /**
     * Stores the size used for touch scaling, clearing and photo backgrounds, then lays the view
     * out at that size.
     */
    @Override
    public void init(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        update();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Requires bitmap to exist, which onSizeChanged ensures once the view has a size.
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Preview layer drawn on the view canvas only; nothing here reaches the bitmap. ARROW
        // reuses the freehand preview for its shaft.
        if (drawing) {
            switch (drawType) {
                case PainterConstants.TEXT:
                    drawTextPreview(canvas);
                    break;
                case PainterConstants.LINE:
                    drawLinePreview(canvas);
                    break;
                case PainterConstants.SMOOTH_LINE:
                case PainterConstants.ERASE:
                case PainterConstants.SHADOW:
                case PainterConstants.ARROW:
                    drawFreehandPreview(canvas);
                    break;
                case PainterConstants.RECTANGLE:
                    drawRectanglePreview(canvas);
                    break;
                case PainterConstants.SQUARE:
                    drawSquarePreview(canvas);
                    break;
                case PainterConstants.CIRCLE:
                    drawCirclePreview(canvas);
                    break;
                case PainterConstants.TRIANGLE:
                    drawTrianglePreview(canvas);
                    break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (bitmapCanvas != null) {
            // On later size changes the existing drawing is stretched to the new size rather than
            // discarded; the canvas must be recreated because it was bound to the old bitmap.
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            bitmapCanvas = new Canvas(bitmap);
        } else {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps screen coordinates into view coordinates when setScreenSize was given a non-zero
        // size: with screenWidth 1080 and viewWidth 540, x = 200 becomes 100.
        touchX = screenWidth > 0 ? event.getX() * ((float) viewWidth / screenWidth) : event.getX();
        touchY = screenHeight > 0 ? event.getY() * ((float) viewHeight / screenHeight) : event.getY();

        // Each mode handler reads the touchX/touchY just set; in TEXT mode, a touch with no text
        // set only shows a toast.
        switch (drawType) {
            case PainterConstants.TEXT:
                if (drawText != null) {
                    handleTextTouch(event);
                } else {
                    Toast.makeText(getContext(), "Text to draw", Toast.LENGTH_SHORT).show();
                }
                break;
            case PainterConstants.LINE:
                handleLineTouch(event);
                break;
            case PainterConstants.SMOOTH_LINE:
            case PainterConstants.ERASE:
            case PainterConstants.SHADOW:
                handleFreehandTouch(event);
                break;
            case PainterConstants.ARROW:
                handleArrowTouch(event);
                break;
            case PainterConstants.RECTANGLE:
                handleRectangleTouch(event);
                break;
            case PainterConstants.SQUARE:
                handleSquareTouch(event);
                break;
            case PainterConstants.CIRCLE:
                handleCircleTouch(event);
                break;
            case PainterConstants.TRIANGLE:
                handleTriangleTouch(event);
                break;
        }

        // A finished gesture in any mode discards the redo stack.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            undoneShapes.clear();
        }
        return false;
    }

    /**
     * A triangle takes two drags. The first sets the first edge from its press point to its
     * release point; the release point of the second drag is the third vertex, joined to both
     * earlier ones. The edges go into the bitmap only and are not added to shapes, so reDraw does
     * not replay them.
     */
    private void handleTriangleTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapCount += 1;
                if (tapCount == 1) {
                    drawing = true;
                    startX = touchX;
                    startY = touchY;
                } else if (tapCount == 3) {
                    //Draw border line
                    drawing = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                tapCount += 1;
                drawing = false;
                // tapCount is 2 here after the first drag and 4 after the second.
                if (tapCount < 3) {
                    savedX = touchX;
                    savedY = touchY;
                    // Overwrite only the line set, keep other edges.
                    bitmapCanvas.drawLine(startX, startY, savedX, savedY, shapePaint);
                } else {
                    //Final border line.
                    bitmapCanvas.drawLine(touchX, touchY, startX, startY, shapePaint);
                    bitmapCanvas.drawLine(touchX, touchY, savedX, savedY, shapePaint);
                    // Restarts the count so the next press begins a new triangle.
                    tapCount = 0;
                }
                break;
            default:
                return;
        }
        invalidate();
    }

    /*
     * Note: circle will be drawn as final objects.
     */
    private void handleCircleTouch(MotionEvent event) {

        // The circle is committed on release with shapePaint; the stored shape carries the radius
        // in its stroke-width slot, which reDraw reads back as the radius.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                startX = touchX;
                startY = touchY;
                break;
            // MOVE changes nothing here but still reaches invalidate, so the preview follows the
            // finger.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                bitmapCanvas.drawCircle(startX, startY, distance(startX, startY, touchX, touchY), shapePaint);
                shapes.add(new PaintedShape(
                        new Paint(shapePaint),
                        PainterConstants.CIRCLE,
                        startX,
                        startY,
                        0, // Not used.
                        0, // Not used.
                        distance(startX, startY, touchX, touchY),
                        null)
                );
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * Builds the freehand path as frames are drawn. Once the finger has moved at least
     * TOUCH_TOLERANCE (4 px) on either axis, a quadratic segment controlled by the old anchor is
     * added, ending at the midpoint, and the anchor moves to the finger: moving from (0, 0) to
     * (10, 0) adds quadTo(0, 0, 5, 0). Points are sampled only when onDraw runs, and this method
     * changes currentPath and startX/startY.
     */
    private void drawFreehandPreview(Canvas canvas) {
        float dx = Math.abs(touchX - startX);
        float dy = Math.abs(touchY - startY);

        if (dx >= PainterConstants.TOUCH_TOLERANCE || dy >= PainterConstants.TOUCH_TOLERANCE) {
            currentPath.quadTo(startX, startY, (touchX + startX) / 2, (touchY + startY) / 2);
            startX = touchX;
            startY = touchY;
        }

        canvas.drawPath(currentPath, mainPaint);
    }

    /**
     * This will do:<br>
     * 1. Erase paint.<br>
     * 2. Shadow paint.
     *
     * @param event touch event
     */
    private void handleFreehandTouch(MotionEvent event) {

        // Shared by SMOOTH_LINE, ERASE and SHADOW; the modes differ only in shapePaint, which
        // setDrawType and setShadowColor configure.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                drawing = true;
                startX = touchX;
                startY = touchY;

                currentPath.reset();
                currentPath.moveTo(touchX, touchY);

                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;

                // Extends the path to the last anchor the preview accepted before committing it.
                currentPath.lineTo(startX, startY);

                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(currentPath, shapePaint);
                }

                // Recorded with the SMOOTH_LINE layer in every mode; the copied paint keeps any
                // CLEAR mode or shadow, so reDraw replays erase and shadow strokes with their own
                // effect.
                PaintedShape path = new PaintedShape(
                        new Paint(shapePaint),
                        PainterConstants.SMOOTH_LINE,
                        0, // It seems that paths has its own bound...
                        0,
                        0,
                        0,
                        0,
                        currentPath);
                path.setColor(shapePaint.getColor());
                //Consume the current path and reset it.
                shapes.add(path);
                currentPath = new Path();
                break;
            default:
                return;
        }
        invalidate(); // Draw all the shapes in onDraw() method.
    }

    /**
     * Straight-line preview, shown only once the drag reaches TOUCH_TOLERANCE on either axis.
     */
    private void drawLinePreview(Canvas canvas) {
        float dx = Math.abs(touchX - startX);
        float dy = Math.abs(touchY - startY);

        if (dx >= PainterConstants.TOUCH_TOLERANCE || dy >= PainterConstants.TOUCH_TOLERANCE) {
            canvas.drawLine(startX, startY, touchX, touchY, mainPaint);
        }

    }

    /**
     * The freehand preview draws the shaft and advances startX/startY along the stroke. At release
     * the anchor is therefore the last accepted sample, and the arrowhead points along the final
     * stretch, from that sample to the release point.
     */
    private void handleArrowTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                startX = touchX;
                startY = touchY;

                currentPath.reset();
                currentPath.moveTo(touchX, touchY);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;

                currentPath.lineTo(startX, startY);
                bitmapCanvas.drawPath(currentPath, shapePaint);

                // Keeps the path and both endpoints so reDraw can redraw the shaft and recompute
                // the arrowhead.
                PaintedShape arrowPath = new PaintedShape(
                        new Paint(shapePaint),
                        PainterConstants.ARROW,
                        startX,
                        startY,
                        touchX,
                        touchY,
                        0,
                        currentPath);
                arrowPath.setColor(shapePaint.getColor());
                shapes.add(arrowPath);

                drawArrow(startX, startY, touchX, touchY, shapePaint);
                currentPath = new Path();
                invalidate();
                break;
        }
        invalidate(); // Draw all the shapes in onDraw() method.
    }

    /**
     * The line runs from the press point to the release point; the stored shape keeps the end
     * point in its width/height slots, as reDraw expects.
     */
    private void handleLineTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                startX = touchX;
                startY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                bitmapCanvas.drawLine(startX, startY, touchX, touchY, shapePaint);

                shapes.add(new PaintedShape(
                        new Paint(shapePaint),
                        PainterConstants.LINE,
                        startX,
                        startY,
                        touchX,
                        touchY,
                        0,
                        null)
                );
                break;
            default:
                return;
        }
        invalidate(); // Draw all the shapes in onDraw() method.
    }

    /**
     * Rebuilds the bitmap from scratch. It first draws the background: the scaled photo, or a
     * cleared bitmap when there is no photo or it fails to decode. It then draws every shape from
     * the last clean marker on, in list order.
     */
    public void reDraw() {
        if (photoPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bm = BitmapFactory.decodeFile(photoPath, options);
            if (bm != null) {
                Bitmap bmp = Bitmap.createScaledBitmap(bm, viewWidth, viewHeight, true);
                bitmapCanvas.drawBitmap(bmp, 0, 0, mainPaint);
                bmp.recycle();
            } else {
                clearBitmap();
            }
        } else {
            clearBitmap();
        }

        // i ends at the index of the last marker, or 0 when there is none, so shapes before a
        // clean are never replayed.
        int i = 0;
        // Check the last clean
        for (int k = 0; k < shapes.size(); k++) {
            if ((shapes.get(k)).isSelected()) {
                i = k;
            }
        }

        for (; i < shapes.size(); i++) {
            PaintedShape shape = shapes.get(i);

            // The marker wipes the bitmap, photo background included, before the shapes after it
            // are drawn.
            if (shape.isSelected()) {
                clearBitmap();
                continue;
            }

            // Each layer reads the shape's slots the way its touch handler stored them: rect
            // corners, circle centre and radius, or line and arrow endpoints.
            switch (shape.getLayer()) {
                case PainterConstants.RECTANGLE:
                case PainterConstants.SQUARE:
                    bitmapCanvas.drawRect(
                            shape.getX(),
                            shape.getY(),
                            shape.getWidth(),
                            shape.getHeight(),
                            shape.getPaint());
                    break;
                case PainterConstants.CIRCLE:
                    bitmapCanvas.drawCircle(
                            shape.getX(),
                            shape.getY(),
                            shape.getStrokeWidth(),
                            shape.getPaint());
                    break;
                case PainterConstants.ARROW:
                    bitmapCanvas.drawPath(
                            shape.getPath(),
                            shape.getPaint());

                    drawArrow(shape.getX(),
                            shape.getY(),
                            shape.getWidth(),
                            shape.getHeight(),
                            shape.getPaint());
                    break;
                case PainterConstants.LINE:
                    bitmapCanvas.drawLine(
                            shape.getX(),
                            shape.getY(),
                            shape.getWidth(),
                            shape.getHeight(),
                            shape.getPaint());
                    break;
                case PainterConstants.TEXT:
                    bitmapCanvas.drawText(
                            drawText,
                            shape.getX(),
                            shape.getY(),
                            shape.getPaint());
                    break;
                case PainterConstants.SMOOTH_LINE:
                    bitmapCanvas.drawPath(
                            shape.getPath(),
                            shape.getPaint());
                    break;
            }
        }
        invalidate();
    }

    /**
     * Moves the most recently undone shape back onto shapes; reDraw already invalidates.
     */
    @Override
    public void redo() {
        if (undoneShapes.size() > 0) {
            shapes.add(undoneShapes.remove(undoneShapes.size() - 1));
            reDraw();
            invalidate();
        }
    }

    /**
     * Drops an unfinished freehand path and any triangle in progress.
     */
    public void reset() {
        currentPath = new Path();
        tapCount = 0;
    }

    @SuppressLint("WrongThread")
    @Override
    public void saveDrawImage(String saveFileName) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(saveFileName);
            // Writes only the committed bitmap, without the live preview, as a JPEG at quality
            // 100; I/O errors are printed, and finally closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setDrawColor(@ColorInt int mColor) {
        this.drawColor = mColor;
        // Clearing the transfer mode makes previews visible again after eraser mode; shapePaint is
        // only recoloured, so in ERASE mode it keeps clearing.
        mainPaint.setXfermode(null);
        mainPaint.setColor(drawColor);
        shapePaint.setColor(drawColor);
    }

    /**
     * Applies to the next strokes; shapes already recorded keep the width in their copied paints.
     */
    @Override
    public void setDrawStroke(float mWidth) {
        mainPaint.setStrokeWidth(mWidth);
        shapePaint.setStrokeWidth(mWidth);
        strokeWidth = mWidth;
    }

    @Override
    public void setDrawTextString(String drawText) {
        this.drawText = drawText;
    }

    /**
     * Rebuilds shapePaint for the new mode, so call setShadowColor after setDrawType(SHADOW); any
     * other mode removes the shadow from both paints. The rebuilt paint takes drawColor, which is
     * 0 until setDrawColor is first called.
     */
    @Override
    public void setDrawType(int drawType) {
        this.drawType = drawType;

        if (this.drawType == PainterConstants.ERASE) {
            useEraserPaint();
        } else {
            resetShapePaint();
        }

        if (this.drawType != PainterConstants.SHADOW) {
            mainPaint.setShadowLayer(0, 0f, 0f, 0);
            shapePaint.setShadowLayer(0, 0f, 0f, 0);
        }
    }

    /**
     * Size of the coordinate space touch events arrive in; onTouchEvent scales from it to the view
     * size.
     */
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setShadowColor(@ColorInt int shadowLayerColor) {
        // The shadow radius is 1.2 times the stroke width, with no offset, so a 7 px stroke gets
        // an 8.4 px glow on all sides.
        mainPaint.setShadowLayer(strokeWidth * 1.2f, 0f, 0f, shadowLayerColor);
        shapePaint.setShadowLayer(strokeWidth * 1.2f, 0f, 0f, shadowLayerColor);
    }

    /**
     * Moves the newest shape to the redo stack and rebuilds; undoing a clean marker brings back
     * the drawing it hid.
     */
    @Override
    public void undo() {
        if (shapes.size() > 0) {
            undoneShapes.add(shapes.remove(shapes.size() - 1));
            reDraw();
        }
    }

    /**
     * Lays the view out at the stored size, anchored at (0, 0).
     */
    public void update() {
        measure(viewWidth, viewHeight);
        layout(0, 0, viewWidth, viewHeight);
    }

    /**
     * Wipes every pixel of the bitmap by drawing a blank bitmap through mainPaint in CLEAR mode;
     * it does nothing until a positive size is known.
     */
    private void clearBitmap() {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        Bitmap clearBmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        mainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapCanvas.drawBitmap(clearBmp, 0, 0, mainPaint);
        mainPaint.setXfermode(null);

        // Setting the mode to null above also removed the eraser's CLEAR from mainPaint, so eraser
        // mode reapplies it.
        if (drawType == PainterConstants.ERASE) {
            //Resume.
            useEraserPaint();
        }

        clearBmp.recycle();
    }

    private void drawTextPreview(Canvas canvas) {
        canvas.drawText(drawText, touchX, touchY, mainPaint);
    }

    private void drawSquarePreview(Canvas canvas) {
        drawRectanglePreview(canvas);
    }

    private void drawRectanglePreview(Canvas canvas) {
        drawRectangle(canvas, mainPaint);
    }

    /**
     * Before the second press, a single edge follows the finger; during the second drag, the two
     * closing edges run from the finger to the first and second vertices.
     */
    private void drawTrianglePreview(Canvas canvas) {

        if (tapCount < 3) {
            canvas.drawLine(startX, startY, touchX, touchY, mainPaint);
        } else if (tapCount == 3) {
            canvas.drawLine(touchX, touchY, startX, startY, mainPaint);
            canvas.drawLine(touchX, touchY, savedX, savedY, mainPaint);
        }
    }

    /**
     * @param event touch event
     * Note: text will be drawn as final object.
     */
    private void handleTextTouch(MotionEvent event) {

        // Text is placed at the release point, not the press point; the press only starts the
        // preview.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                startX = touchX;
                startY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;

                // Draws the text plus small dots marking the anchor and an estimated bounding box;
                // the dots stay in the bitmap but are not recorded.
                bitmapCanvas.drawText(drawText, touchX, touchY, textPaint);
                bitmapCanvas.drawCircle(touchX, touchY, 1, shapePaint);

                // These local ints shadow the startX/startY fields, which stay unchanged. The top
                // sits 0.8 text sizes above the baseline, and the width assumes each character is
                // 0.6 text sizes wide: with text size 32 and two characters, startY is touchY - 25
                // and stopX is touchX + 38.
                int startX = (int) touchX;
                int startY = (int) touchY - (int) (textPaint.getTextSize() * 0.8);
                int stopX = (int) touchX + (int) (drawText.toString().length() * textPaint.getTextSize() * 1.2 / 2);
                int stopY = (int) touchY;

                bitmapCanvas.drawCircle(startX, startY, 1, mainPaint);
                bitmapCanvas.drawCircle(stopX, stopY, 1, mainPaint);
                // Stored with a copy of textPaint and the release point only.
                shapes.add(new PaintedShape(
                        new Paint(textPaint),
                        PainterConstants.TEXT,
                        touchX, touchY,
                        drawText)
                );
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * Moves touchX/touchY so the box from the start point becomes a square whose side is the
     * larger of the two drag extents, keeping the drag direction. For start (100, 100) and finger
     * (130, 160), size is 60 and the corner becomes (160, 160).
     */
    protected void constrainSquare(float sizeX, float sizeY) {

        float size = Math.max(Math.abs(startX - sizeX), Math.abs(startY - sizeY));
        touchX = startX - sizeX < 0 ? startX + size : startX - size;
        touchY = startY - sizeY < 0 ? startY + size : startY - size;
    }

    /**
     * Rectangle
     *
     * @param event touch event
     */
    private void handleRectangleTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                startX = touchX;
                startY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // drawing is already false, so drawRectangle both draws and records the shape.
                drawRectangle(bitmapCanvas, shapePaint);
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * Square
     *
     * @param event touch event
     */
    private void handleSquareTouch(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                startX = touchX;
                startY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Snaps on every move so the preview in onDraw already shows a square.
                constrainSquare(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                constrainSquare(touchX, touchY);
                drawRectangle(bitmapCanvas, shapePaint);
                break;
            default:
                return;
        }

        invalidate();
    }

    /**
     * Draw a background.
     */
    public void useNoPhoto() {
        // Replaces the bitmap with a blank one of the view size and rebinds the canvas, then
        // forgets the photo and all history, so undo cannot bring anything back afterwards.
        Bitmap emptyBmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        bitmap = emptyBmp;
        bitmapCanvas.drawBitmap(emptyBmp, 0, 0, mainPaint);
        bitmapCanvas = new Canvas(bitmap);
        photoPath = null;

        undoneShapes.clear();
        shapes.clear();

        invalidate();
    }

    /*
     * When a new image is drawn here, all the shapes are dropped.
     *
     * @param path Path of a photo which is going to be processed.
     */
    public void usePhoto(String path) {
        // The path is kept so reDraw can redraw the photo; it stays set even when decoding fails,
        // and reDraw then clears instead.
        this.photoPath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        undoneShapes.clear();
        shapes.clear();
        // The photo is scaled to the view size, which must be positive, and drawn over what the
        // bitmap already holds; earlier shapes can no longer be undone.
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm != null) {
            Bitmap bmp = Bitmap.createScaledBitmap(bm, viewWidth, viewHeight, true);
            bitmapCanvas.drawBitmap(bmp, 0, 0, mainPaint);
            bmp.recycle();
        }
        invalidate();
    }

    /**
     * Creates a new stroke paint from drawColor and strokeWidth; recorded shapes hold their own
     * copies, so they are unaffected.
     */
    private void resetShapePaint() {
        mainPaint.setXfermode(null);

        shapePaint = new Paint(Paint.DITHER_FLAG);
        shapePaint.setAntiAlias(true);
        shapePaint.setDither(true);
        shapePaint.setColor(drawColor);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeJoin(Paint.Join.ROUND);
        shapePaint.setStrokeCap(Paint.Cap.ROUND);
        shapePaint.setStrokeWidth(strokeWidth);
        shapePaint.setTextSize(30f);
        shapePaint.setXfermode(null);
    }

    /**
     * Both paints get CLEAR, so previews and committed strokes make pixels transparent; no colour
     * is set because CLEAR ignores the source colour.
     */
    private void useEraserPaint() {
        mainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        shapePaint = new Paint(Paint.DITHER_FLAG);
        shapePaint.setAntiAlias(true);
        shapePaint.setDither(true);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeJoin(Paint.Join.ROUND);
        shapePaint.setStrokeCap(Paint.Cap.ROUND);
        shapePaint.setStrokeWidth(strokeWidth);
        shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
