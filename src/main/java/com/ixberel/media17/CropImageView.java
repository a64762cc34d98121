/*
 * Shows a bitmap fitted and centred in the view and lets the user drag and pinch a square crop
 * region over it, then cuts that region out of the bitmap. computeLayout derives an image
 * rectangle and a starting square, both in view pixels. onScroll shifts the square and the scale
 * listener resizes it about its centre, each keeping it inside the image rectangle. onDraw darkens
 * the view outside the square and outlines it, and getCroppedImage maps the square back to bitmap
 * pixels.
 */
package com.ixberel.media17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;

import com.fenvolor.core.extension.ViewExtKt;

public class CropImageView extends AppCompatImageView implements GestureDetector.OnGestureListener {

    /**
     * Gesture detection
     */
    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * True from onScaleBegin to onScaleEnd; onScroll ignores drags meanwhile so a pinch does not
     * also slide the square.
     */
    private boolean isScaling;
    private int viewWidth = 0;
    private int viewHeight = 0;

    private int scaledWidth = 0;
    private int scaledHeight = 0;
    private int imageLeft = 0;
    private int imageTop = 0;
    private int imageRight = 0;
    private int imageBottom = 0;
    /**
     * Centre and half side of the crop square, taken from its edges in onScaleBegin and used only
     * during a pinch; drawing, dragging and cropping read the edge fields.
     */
    private int cropCenterX = 0;
    private int cropCenterY = 0;
    private int cropRadius = 0;
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropRight = 0;
    private int cropBottom = 0;

    Bitmap bitmap;

    Paint borderPaint = new Paint();
    Paint overlayPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGestures();
    }

    /**
     * Fits the bitmap inside the view: a 2000x1000 bitmap in a 1080x1920 view has ratio 2 against
     * 0.5625, so it fills the width at 1080x540, with top 690 and bottom 1230. The square is 80%
     * of the shorter drawn side and centred: 432 pixels, spanning 324 to 756 across and 744 to
     * 1176 down, replacing any earlier crop.
     */
    private void computeLayout() {
        if (bitmap == null) return;
        float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float screenRatio = (float) viewWidth / (float) viewHeight;

        if (bitmapRatio >= screenRatio) {
            scaledWidth = viewWidth;
            scaledHeight = (int) ((float) viewWidth / bitmapRatio);
        } else {
            scaledHeight = viewHeight;
            scaledWidth = (int) ((float) viewHeight * bitmapRatio);
        }
        imageTop = (viewHeight - scaledHeight) / 2;
        imageLeft = (viewWidth - scaledWidth) / 2;
        imageRight = viewWidth - imageLeft;
        imageBottom = viewHeight - imageTop;

        final int cropDiameter = Math.min(scaledWidth, scaledHeight) * 8 / 10;
        cropLeft = (viewWidth - cropDiameter) / 2;
        cropTop = (viewHeight - cropDiameter) / 2;
        cropRight = viewWidth - cropLeft;
        cropBottom = viewHeight - cropTop;
    }

    /**
     * Preps the Gesture Detectors
     */
    public void initGestures() {
        gestureDetector = new GestureDetectorCompat(getContext(), this);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor counts from the last event onScale reported handled, and
                // returning false keeps that at the gesture start, matching cropRadius captured
                // once in onScaleBegin; a pinch that has doubled the finger span doubles the
                // starting radius.
                float scaleFactor = detector.getScaleFactor();
                int newRadius = (int) (cropRadius * scaleFactor);
                // Limits the radius to between 1 and half the shorter drawn side, so the square
                // can always fit inside the image.
                final int radius = Math.max(1, Math.min(newRadius, Math.min(scaledWidth / 2, scaledHeight / 2)));
                final int left = cropCenterX - radius;
                final int right = cropCenterX + radius;
                final int top = cropCenterY - radius;
                final int bottom = cropCenterY + radius;
                int cx = cropCenterX;
                int cy = cropCenterY;
                int l = left;
                int r = right;
                int t = top;
                int b = bottom;

                // An overflowing edge moves the centre inward by the overflow at the same radius:
                // with imageLeft 0, centre 100 and radius 150, the left edge at -50 moves the
                // centre to 150 and the square to 0..300.
                if (left < imageLeft) {
                    cx = imageLeft + radius;
                    l = imageLeft;
                    r = cx + radius;
                }
                if (r > imageRight) {
                    cx = imageRight - radius;
                    l = cx - radius;
                    r = imageRight;
                }
                if (top < imageTop) {
                    cy = imageTop + radius;
                    t = imageTop;
                    b = cy + radius;
                }
                if (b > imageBottom) {
                    cy = imageBottom - radius;
                    t = cy - radius;
                    b = imageBottom;
                }

                // Commits the result only when the whole square lies inside the image; otherwise
                // the previous crop stays.
                if (l >= imageLeft && r <= imageRight
                        && t >= imageTop && b <= imageBottom) {
                    cropLeft = l;
                    cropRight = r;
                    cropTop = t;
                    cropBottom = b;
                    cropCenterX = cx;
                    cropCenterY = cy;
                }

                invalidate();
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScaling = true;
                cropCenterX = (cropLeft + cropRight) / 2;
                cropCenterY = (cropTop + cropBottom) / 2;
                cropRadius = (cropRight - cropLeft) / 2;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScaling = false;
                invalidate();
            }
        });
    }

    /**
     * Paints are set here, so before the first bitmap they keep Paint defaults; the border becomes
     * a 2 dp white stroke and the overlay black at alpha 70 of 255.
     */
    public void setCropBitmap(Bitmap bitmap) {
        borderPaint.setColor(Color.rgb(255, 255, 255));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ViewExtKt.intDpToPixels(2));

        overlayPaint.setColor(Color.argb(70, 0, 0, 0));
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setStrokeWidth(ViewExtKt.intDpToPixels(0));

        this.bitmap = bitmap;
        this.setImageBitmap(bitmap);
        computeLayout();
    }

    @Nullable
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        // One factor serves both axes because the drawn image keeps the bitmap's aspect ratio: a
        // 2000-pixel-wide bitmap drawn 1080 wide gives about 1.85, so a 432-pixel square 54 pixels
        // below the image top becomes roughly an 800-pixel square near y 100.
        final float scaleX = (float) bitmap.getWidth() / (float) scaledWidth;

        final int x = (int) ((float) (cropLeft - imageLeft) * scaleX);
        final int y = (int) ((float) (cropTop - imageTop) * scaleX);
        // Kept at least 1 because Bitmap.createBitmap rejects a zero width or height.
        final int cropWidth = Math.max(1, (int) ((float) (cropRight - cropLeft) * scaleX));
        final int cropHeight = Math.max(1, (int) ((float) (cropBottom - cropTop) * scaleX));

        // Truncation can put the far edge past the bitmap, so the size is cut to what remains from
        // x and y.
        final int width = Math.min(bitmap.getWidth() - x, cropWidth);
        final int height = Math.min(bitmap.getHeight() - y, cropHeight);

        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // Top and bottom bands span the full width and the left and right bands fill between
            // them, so the translucent overlay covers everything outside the square exactly once.
            Path horizontalTop = new Path();
            horizontalTop.moveTo(0, 0);
            horizontalTop.lineTo(viewWidth, 0);
            horizontalTop.lineTo(viewWidth, cropTop);
            horizontalTop.lineTo(0, cropTop);
            horizontalTop.close();

            canvas.drawPath(horizontalTop, overlayPaint);

            Path horizontalLeft = new Path();
            horizontalLeft.moveTo(0, cropTop);
            horizontalLeft.lineTo(cropLeft, cropTop);
            horizontalLeft.lineTo(cropLeft, cropBottom);
            horizontalLeft.lineTo(0, cropBottom);
            horizontalLeft.close();

            canvas.drawPath(horizontalLeft, overlayPaint);

            Path horizontalRight = new Path();
            horizontalRight.moveTo(cropRight, cropTop);
            horizontalRight.lineTo(viewWidth, cropTop);
            horizontalRight.lineTo(viewWidth, cropBottom);
            horizontalRight.lineTo(cropRight, cropBottom);
            horizontalRight.close();

            canvas.drawPath(horizontalRight, overlayPaint);

            Path horizontalBottom = new Path();
            horizontalBottom.moveTo(0, cropBottom);
            horizontalBottom.lineTo(viewWidth, cropBottom);
            horizontalBottom.lineTo(viewWidth, viewHeight);
            horizontalBottom.lineTo(0, viewHeight);
            horizontalBottom.close();

            canvas.drawPath(horizontalBottom, overlayPaint);

            Path cropPath = new Path();
            // A stroke is centred on its path, so insetting by 1 dp puts the outer edge of the 2
            // dp border on the square's edge rather than over the overlay.
            final int strokeWidth = ViewExtKt.intDpToPixels(1);
            cropPath.moveTo(cropLeft + strokeWidth, cropTop + strokeWidth);
            cropPath.lineTo(cropRight - strokeWidth, cropTop + strokeWidth);
            cropPath.lineTo(cropRight - strokeWidth, cropBottom - strokeWidth);
            cropPath.lineTo(cropLeft + strokeWidth, cropBottom - strokeWidth);
            cropPath.close();

            canvas.drawPath(cropPath, borderPaint);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event so drags and pinches are tracked together; returning true
        // keeps the rest of the gesture coming here.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        float touchX = event.getX();
        float touchY = event.getY();

        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isScaling) {
            return true;
        }
        // distanceX and distanceY are the previous position minus the current one, so subtracting
        // moves the square with the finger: a 20-pixel move right gives distanceX -20, and both
        // edges shift right by 20.
        final int left = (int) (cropLeft - distanceX);
        final int right = (int) (cropRight - distanceX);
        // Each axis is checked on its own, so at one side of the image the square still slides
        // along the other axis.
        if (left >= imageLeft && right <= imageRight) {
            cropLeft = left;
            cropRight = right;
        }
        final int top = (int) (cropTop - distanceY);
        final int bottom = (int) (cropBottom - distanceY);
        if (top >= imageTop && bottom <= imageBottom) {
            cropTop = top;
            cropBottom = bottom;
        }

        invalidate();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputing the layout recentres the square; the result reflects whichever of this and
        // setCropBitmap ran last.
        viewWidth = w;
        viewHeight = h;

        computeLayout();
    }
}
